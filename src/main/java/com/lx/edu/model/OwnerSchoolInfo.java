package com.lx.edu.model;

/**
 * 所在学校(UserModel.ownerSchoolInfo)；没有代码读它的字段。
 */
public class OwnerSchoolInfo {
}

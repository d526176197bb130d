package com.lx.edu.model;

/**
 * 学生所在班级(UserModel.classForStudent)；没有代码读它的字段。
 */
public class ClassForStudent {
}

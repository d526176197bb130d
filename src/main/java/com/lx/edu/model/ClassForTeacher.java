package com.lx.edu.model;

/**
 * 老师所代课的班级(UserModel.classForTeacher 里的一项)；没有代码读它的字段。
 */
public class ClassForTeacher {
}

/*
 * A Serializable value holding a selected student's id, name, portrait and class. Fields are set
 * only in the constructor, and only the name has a getter.
 */
package com.lx.edu.common;

import java.io.Serializable;

/**
 * 推荐表率时选中的学生
 */
public class Student implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;		// 学生id
	private String name;		// 姓名
	private String portait;		// 头像地址
	private String classId;		// 所在班级id

	public Student(String userId, String name, String portait, String classId) {
		this.userId = userId;
		this.name = name;
		this.portait = portait;
		this.classId = classId;
	}

	public String getName() {
		return name;
	}

}

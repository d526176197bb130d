/*
 * A student's id and name; only the name has a getter.
 */
package com.lx.edu.common;

/**
 * 优秀作业的学生
 */
public class StudentListInfo {
	private String userId;	// 学生id
	private String name;	// 姓名

	public String getName() {
		return name;
	}

}

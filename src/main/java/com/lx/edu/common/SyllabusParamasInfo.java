/*
 * Request parameters for a class timetable: class id and token, each set by a setter.
 */
package com.lx.edu.common;

/**
 * 班级课程表的请求参数
 */
public class SyllabusParamasInfo {
	private String classId;	// 班级id
	private String token;	// 是成功登录的用户所对应的token

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setToken(String token) {
		this.token = token;
	}

}

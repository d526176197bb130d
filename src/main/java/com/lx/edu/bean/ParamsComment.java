/*
 * Set-only request parameters that mark the comments on one student's homework for a single day as
 * read.
 */
package com.lx.edu.bean;

/**
 * 标记评论已看的请求参数
 */
public class ParamsComment {
	private String token;		// 是成功登录的用户所对应的token
	private String dateStr;		// 日期 yyyy-MM-dd
	private String studentId;		// 学生id

	public void setToken(String token) {
		this.token = token;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

}

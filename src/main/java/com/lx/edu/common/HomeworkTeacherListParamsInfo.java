/*
 * Paging request for a teacher's homework list; nothing here clamps the values, so pageNum stays 0
 * unless the caller sets it to 1 or more.
 */
package com.lx.edu.common;

/**
 * 老师作业列表请求参数
 */
public class HomeworkTeacherListParamsInfo {
	private String userId;	// 用户id
	private String token;	// 是成功登录的用户所对应的token
	private int pageSize;	// 每页条数
	private int pageNum;	// 页码，从1开始

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

}

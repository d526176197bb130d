/*
 * Paging request fields filled through setters; the int fields default to 0 when never set, which
 * is below the first page number, 1.
 */
package com.lx.edu.common;

/**
 * 班级优秀作业列表的请求参数
 */
public class ExcellentHomeworkListParamsInfo {
	private String classId;	// 班级id
	private String token;	// 是成功登录的用户所对应的token
	private int pageSize;	// 每页条数
	private int pageNum;	// 第几页，从1开始

	public void setClassId(String classId) {
		this.classId = classId;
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

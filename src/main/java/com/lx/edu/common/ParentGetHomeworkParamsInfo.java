/*
 * Request parameters for a parent's paged homework list. The setter keeps the given list of
 * student ids by reference.
 */
package com.lx.edu.common;

import java.util.List;

/**
 * 家长获取作业列表请求参数
 */
public class ParentGetHomeworkParamsInfo {
	private List<String> studentIds;	// 孩子id集合
	private String token;				// 是成功登录的用户所对应的token
	private int pageNum;				// 页码，从1开始
	private int pageSize;				// 每页条数

	public void setStudentIds(List<String> studentIds) {
		this.studentIds = studentIds;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}

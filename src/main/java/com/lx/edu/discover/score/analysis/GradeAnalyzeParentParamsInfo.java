/*
 * Write-only request parameters holding both a student id and a user id, plus the token and paging
 * values. pageNum and pageSize are ints and stay 0 when their setters are not called.
 */
package com.lx.edu.discover.score.analysis;

/**
 * 按学生查询的请求参数（学生最近作业）
 */
public class GradeAnalyzeParentParamsInfo {
	private String studentId;	// 学生id
	private String token;		// 是成功登录的用户所对应的token
	private String userId;		// 孩子的用户id
	private int pageNum;		// 页码
	private int pageSize;		// 每页条数

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}

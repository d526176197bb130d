/*
 * Write-only request parameters for one child's subject scores in one exam: token, exam id and
 * student user id.
 */
package com.lx.edu.discover.score.analysis;

/**
 * 孩子一次考试各科成绩的请求参数
 */
public class ChildrenSubjectParamsInfo {
	private String token;		// 是成功登录的用户所对应的token
	private String examId;		// 考试id
	private String userId;		// 学生的用户id

	public void setToken(String token) {
		this.token = token;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}

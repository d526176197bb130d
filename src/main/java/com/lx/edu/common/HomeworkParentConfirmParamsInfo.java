/*
 * Request fields set only through setters; status is an int, so if it is never set it stays 0,
 * which is neither 1 nor 2.
 */
package com.lx.edu.common;

/**
 * 家长确认作业请求参数
 */
public class HomeworkParentConfirmParamsInfo {
	private String homeworkId;	// 作业id
	private String userId;		// 孩子id
	private String token;		// 是成功登录的用户所对应的token
	private int status;			// 1 已完成，2 未完成

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}

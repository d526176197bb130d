/*
 * Request parameters for one homework's feedback per class: user id, token and homework id, each
 * set by a setter.
 */
package com.lx.edu.common;

/**
 * 作业各班回执情况的请求参数
 */
public class ParentFeedbackParamsInfo {
	private String userId;		// 用户id
	private String token;		// 是成功登录的用户所对应的token
	private String homeworkId;	// 作业id

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

}

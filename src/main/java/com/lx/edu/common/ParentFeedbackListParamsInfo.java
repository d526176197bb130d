/*
 * Request parameters for one class's parent feedback list. Each of the four string fields is
 * filled by its own setter, and there are no getters.
 */
package com.lx.edu.common;

/**
 * 一个班家长回执列表的请求参数
 */
public class ParentFeedbackListParamsInfo {
	private String userId;		// 用户id
	private String token;		// 是成功登录的用户所对应的token
	private String homeworkId;	// 作业id
	private String classId;	// 班级id

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

}

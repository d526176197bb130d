/*
 * Setter-only request holder; any field never set stays null, so a later request can leave userId
 * out just by not calling setUserId.
 */
package com.lx.edu.bean;

/**
 * 历史作业反馈的请求参数
 */
public class ParamasFeedbackHistory {
	private String token;		// 是成功登录的用户所对应的token
	private String userId;		// 用户id，只在第一次请求时传
	private String dateIdx;		// 日期下标 yyyy-MM-dd，空为最近一天
	private String classId;		// 班级id

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDateIdx(String dateIdx) {
		this.dateIdx = dateIdx;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

}

/*
 * Set-only request parameters for the latest homework feedback. An empty classId widens the query
 * to every class, and an empty dateIdx falls back to the most recent day.
 */
package com.lx.edu.bean;

/**
 * 最近作业反馈的请求参数
 */
public class ParamsLatestHomework {
	private String token;		// 是成功登录的用户所对应的token
	private String userId;		// 用户id
	private String classId;		// 班级id，空为全部班级
	private String dateIdx;		// 日期下标，空为最近一天

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setDateIdx(String dateIdx) {
		this.dateIdx = dateIdx;
	}

}

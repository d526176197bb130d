/*
 * Three string fields filled only through setters; nothing here checks them, so any field that is
 * never set stays null.
 */
package com.lx.edu.common;

/**
 * 删除作业的请求参数
 */
public class DeleteHomeworkParamsInfo {
	private String id;		// 作业id
	private String token;	// 是成功登录的用户所对应的token
	private String userId;	// 用户id

	public void setId(String id) {
		this.id = id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}

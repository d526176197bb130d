/*
 * Request holder with a getter and a setter for each of its three fields; moduleId is an int and
 * stays 0 when never set.
 */
package com.lx.edu.bean;

/**
 * 模块使用次数统计的请求参数
 */
public class ParamasCount {

	private String userId;
	private int moduleId;
	private String token;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

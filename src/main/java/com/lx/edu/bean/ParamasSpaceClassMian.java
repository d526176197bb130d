/*
 * Setter-only request holder for two strings, each null until set.
 */
package com.lx.edu.bean;

/**
 * 班级空间首页（头部图片、栏目）的请求参数
 */
public class ParamasSpaceClassMian {
	private String token;	// 是成功登录的用户所对应的token
	private String classId;	// 班级id

	public void setToken(String token) {
		this.token = token;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

}

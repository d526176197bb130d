/*
 * Request fields that can only be set; the class has no getters, so nothing in it reads the fields
 * back.
 */
package com.lx.edu.common;

/**
 * 老师所教班级和科目的请求参数
 */
public class ClassParamasInfo {
	private String userId;	// 用户id
	private String token;	// 是成功登录的用户所对应的token
	private String picId;	// 班级相册图片id（图片详情）

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

}

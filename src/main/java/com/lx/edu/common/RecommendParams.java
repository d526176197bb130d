package com.lx.edu.common;

/**
 * 班级成员列表的请求参数
 */
public class RecommendParams {
	private String classId;	// 班级id
	private String token;	// 是成功登录的用户所对应的token
	private String status;	// 成员身份：1 全部，2 班主任，3 老师，4 学生

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}

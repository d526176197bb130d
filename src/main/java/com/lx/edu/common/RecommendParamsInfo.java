/*
 * Holds the request for recommending a homework as exemplary; callers fill it only through
 * setters, since the class has no getters.
 */
package com.lx.edu.common;

import java.util.List;

/**
 * 推荐表率作业的请求参数
 */
public class RecommendParamsInfo {
	private String userId;				// 用户id
	private String token;				// 是成功登录的用户所对应的token
	private String homeworkId;			// 作业id
	private List<String> picList;		// 表率图片（Base64）
	private List<Student> studentList;	// 表率学生
	private String remark;				// 推荐理由

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	/**
	 * The caller's list is stored as given, not copied, so later changes to it show in this
	 * request.
	 */
	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public void setStudentList(List<Student> studentList) {
		this.studentList = studentList;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}

/*
 * Request parameters shared by three posting actions: a class post, a comment on one student's
 * homework for a day, and a reply to an existing comment. Each action fills only the fields tagged
 * for it and leaves the rest null. The class has setters only, so an instance is built once and
 * handed on whole.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 发表班级说说、点评作业、回复点评的请求参数
 */
public class ParamasSpaceInteractPub {
	private String token;		// 是成功登录的用户所对应的token
	private String userId;		// 用户id
	private String studentId;		// 点评作业：学生id
	private String dateStr;		// 点评作业：作业日期
	/**
	 * Kept apart from picList: imageList belongs to homework comments and replies, picList to
	 * class posts, and both hold images as Base64 strings.
	 */
	private List<String> imageList;		// 点评或回复的图片（Base64）
	private String commentId;		// 回复点评：点评id
	private String classId;		// 说说：班级id
	private String name;		// 说说：发表人姓名
	private String portrait;		// 说说：发表人头像
	private List<String> picList;		// 说说的图片（Base64）
	private String text;		// 文字内容

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public void setText(String text) {
		this.text = text;
	}

}

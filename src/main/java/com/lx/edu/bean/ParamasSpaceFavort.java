/*
 * Setter-only request holder shared by likes and comments; a like leaves portrait and text unset,
 * so they stay null, while the other strings are stored as given.
 */
package com.lx.edu.bean;

/**
 * 点赞、评论的请求参数（点赞不带头像和内容）
 */
public class ParamasSpaceFavort {
	private String token;		// 是成功登录的用户所对应的token
	private String contentId;	// 点赞、评论的内容id
	private String columnType;	// 内容所属的栏目类型
	private String userId;		// 用户id
	private String name;		// 用户名
	private String portrait;	// 头像地址
	private String text;		// 评论内容

	public void setToken(String token) {
		this.token = token;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setText(String text) {
		this.text = text;
	}

}

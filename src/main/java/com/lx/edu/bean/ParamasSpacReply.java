/*
 * Setter-only request holder for a reply; each setter stores its string unchanged, nothing checks
 * that the ids and names agree, and any field left unset stays null.
 */
package com.lx.edu.bean;

/**
 * 回复评论的请求参数
 */
public class ParamasSpacReply {
	private String token;		// 是成功登录的用户所对应的token
	private String commentId;	// 所回复的评论id
	private String columnType;	// 内容所属的栏目类型
	private String toId;		// 被回复人id
	private String toName;		// 被回复人名字
	private String fromId;		// 回复人id
	private String fromName;	// 回复人名字
	private String text;		// 回复内容

	public void setToken(String token) {
		this.token = token;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setText(String text) {
		this.text = text;
	}

}

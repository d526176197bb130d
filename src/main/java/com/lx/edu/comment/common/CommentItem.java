/*
 * A mutable bean for one comment entry with plain getters and setters; nothing here checks or
 * fills any field, so the code that builds an item decides which of them are set.
 */
package com.lx.edu.comment.common;

/**
 * 一条评论或回复：toReplyUser 为空时是对内容的评论，不为空时是回复这个人
 */
public class CommentItem {
	private String id;			// 本地编号
	private String content;		// 内容
	private User user;			// 评论人
	private User toReplyUser;	// 被回复的人
	/**
	 * This is separate from the local id field above: it holds the server's id, not the local one.
	 */
	private String commentId;	// 服务器上的评论id（回复时带上）

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public User getToReplyUser() {
		return toReplyUser;
	}

	public void setToReplyUser(User toReplyUser) {
		this.toReplyUser = toReplyUser;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}

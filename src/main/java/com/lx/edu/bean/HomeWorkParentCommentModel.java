/*
 * Read-only comment record with getters only. The time is kept as a string, so callers must parse
 * it before use, and the image and reply lists are returned as stored and may be null if never
 * filled.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 老师对学生作业的一条点评，及家长的回复
 */
public class HomeWorkParentCommentModel {
	private String commentId;						// 点评id
	private String userName;						// 点评人
	private String portrait;						// 点评人头像
	private String commentTime;						// 点评时间（毫秒）
	private String text;							// 点评内容
	private List<CommentImageListModel> imageList;	// 点评图片
	private List<HomeworkReplyListModel> replyList;	// 回复

	public String getCommentId() {
		return commentId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getText() {
		return text;
	}

	public List<CommentImageListModel> getImageList() {
		return imageList;
	}

	public List<HomeworkReplyListModel> getReplyList() {
		return replyList;
	}

}

package com.lx.edu.common;

import java.util.List;

/**
 * 优秀作业的一条评论和它的回复
 */
public class CommentListInfo {
	private String commentId;		// 评论id
	private String commentTime;		// 评论时间（毫秒）
	private String content;			// 评论内容
	private FromInfo from;			// 评论人
	private List<ReplyInfo> replyList;	// 回复

}

/*
 * Holds one comment on a space post: its commentId, content, commentTime string, the author in
 * from and the replyList of replies below it.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 评论实体类
 *
 */
public class SpaceCommentListData {
	/**
	 * Each reply carries its own from and to, so a thread under one comment can pass between
	 * several people.
	 */
	private List<SpaceReplyListData> replyList;
	private String commentTime;
	private SpacePraiseListData from;
	private String commentId;
	private String content;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<SpaceReplyListData> getReplyList() {
		return replyList;
	}
	public void setReplyList(List<SpaceReplyListData> replyList) {
		this.replyList = replyList;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public SpacePraiseListData getFrom() {
		return from;
	}
	public void setFrom(SpacePraiseListData from) {
		this.from = from;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	/**
	 * Prints content, replies, time, author and id; replyList prints through each reply's
	 * bracketed toString.
	 */
	@Override
	public String toString() {
		return "content="+content+",replyList="+replyList+",commentTime="+commentTime+",from="+from+",commentId="+commentId;
	}
	
}

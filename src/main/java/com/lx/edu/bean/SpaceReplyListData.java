/*
 * Holds one reply under a comment: its content, a replyTime string, and the sender and receiver in
 * from and to.
 */
package com.lx.edu.bean;

/**
 * 回复实体类
 *
 */
public class SpaceReplyListData {
	private String replyTime;
	private SpacePraiseListData from;
	private SpacePraiseListData to;
	private String content;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public SpacePraiseListData getFrom() {
		return from;
	}
	public void setFrom(SpacePraiseListData from) {
		this.from = from;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	/**
	 * Wraps the line in brackets and leaves out the to field, so two replies that differ only in
	 * receiver print alike.
	 */
	@Override
	public String toString() {
		return "[content="+content+",from"+from+",replyTime="+replyTime+"]";
	}
	public SpacePraiseListData getTo() {
		return to;
	}
	public void setTo(SpacePraiseListData to) {
		this.to = to;
	}
	
}

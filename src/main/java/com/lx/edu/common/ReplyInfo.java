/*
 * Data holder for one reply: its content, the replying user's info and the reply time, with a
 * getter and a setter for each field.
 */
package com.lx.edu.common;

public class ReplyInfo {
	
	/**回复内容**/
	private String content;
	
	/**回复人信息**/
	private FromInfo from;
	
	/**回复时间**/
	private String replyTime;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public FromInfo getFrom() {
		return from;
	}
	public void setFrom(FromInfo from) {
		this.from = from;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	
}

/*
 * One column entry, filled and read through plain getters and setters.
 */
package com.lx.edu.pscenter;

/**
 * 班级专栏的一条内容（荣誉墙也用它：时间和内容）
 */
public class ColumnItem {
	/**
	 * A long count of milliseconds, unlike the String time fields in the homework classes.
	 */
	private long pubTime;				// 发布时间（毫秒）
	private String classColumnTitle;	// 标题
	private String url;					// 内容网页地址
	private String contentId;			// 内容id

	public long getPubTime() {
		return pubTime;
	}

	public void setPubTime(long pubTime) {
		this.pubTime = pubTime;
	}

	public String getClassColumnTitle() {
		return classColumnTitle;
	}

	public void setClassColumnTitle(String classColumnTitle) {
		this.classColumnTitle = classColumnTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

}

/*
 * Notice content carried by a pass-through push message. Every field has both a getter and a
 * setter, so an instance can be read after parsing or built by hand.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 个推透传的通知内容
 */
public class PushReceiverModel {

	/**
	 * noticeType is a primitive int, so an absent type reads as 0. createTime is a boxed Long and
	 * may be null.
	 */
	private int noticeType;
	private String title;
	private String summary;
	private Long createTime;
	/**
	 * These are the ids of the items the notice points at. The setter stores the given list
	 * itself, not a copy, so later changes by the caller show through.
	 */
	private List<String> sourceIds;
	private String remark;

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public List<String> getSourceIds() {
		return sourceIds;
	}

	public void setSourceIds(List<String> sourceIds) {
		this.sourceIds = sourceIds;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}

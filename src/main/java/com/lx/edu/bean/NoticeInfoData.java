/*
 * Read-only notice record with getters only; content stays raw HTML text, and sourceIds and
 * createAt are returned as stored.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 通知列表中的一条通知
 */
public class NoticeInfoData {
	private String title;			// 标题
	private String content;			// 内容（HTML）
	private List<String> sourceIds;	// 接收对象id
	private DateObj createAt;		// 发布时间

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public List<String> getSourceIds() {
		return sourceIds;
	}

	public DateObj getCreateAt() {
		return createAt;
	}

}

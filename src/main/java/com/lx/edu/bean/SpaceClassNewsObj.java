/*
 * Holds one news post of the class space: its text, publish time, author in puber, and the
 * praises, comments and pictures attached to it, each list as its own bean type. Ids, times and
 * types are kept as plain strings.
 */
package com.lx.edu.bean;

import java.util.List;

public class SpaceClassNewsObj {
	private String columnType;
	private String pubTime;
	private List<SpacePraiseListData> praiseList;
	private String text;
	private String newsId;
	/**
	 * Typed as SpacePraiseListData, the same type as each praiseList entry and as the author
	 * fields of comments and pictures.
	 */
	private SpacePraiseListData puber;
	private String contentType;
	private List<SpaceCommentListData> commentList;
	private List<SpacePicListData> picList;
	private String contentId;
	public String getPubTime() {
		return pubTime;
	}
	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}
	public List<SpacePraiseListData> getPraiseList() {
		return praiseList;
	}
	public void setPraiseList(List<SpacePraiseListData> praiseList) {
		this.praiseList = praiseList;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public SpacePraiseListData getPuber() {
		return puber;
	}
	public void setPuber(SpacePraiseListData puber) {
		this.puber = puber;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public List<SpacePicListData> getPicList() {
		return picList;
	}
	public void setPicList(List<SpacePicListData> picList) {
		this.picList = picList;
	}
	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public List<SpaceCommentListData> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<SpaceCommentListData> commentList) {
		this.commentList = commentList;
	}
	/**
	 * Builds a comma-separated key=value line of every field except columnType. The nested lists
	 * print through each element's own toString, so comments and pictures expand fully.
	 */
	@Override
	public String toString() {
		return "pubTime="+pubTime+",praiseList="+praiseList+",text="+text+",newsId="+newsId+",puber="+puber+",contentType="+contentType+",commentList="+commentList+",picList="+picList+",contentId="+contentId;
	}
	public String getColumnType() {
		return columnType;
	}
	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}
	
}

/*
 * Pairs a newsId with the picList of SpacePicListData entries for a space post being published.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 空间发布实体类
 */
public class SpaceClassSendObj {
	private String newsId;
	private List<SpacePicListData> picList;
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public List<SpacePicListData> getPicList() {
		return picList;
	}
	public void setPicList(List<SpacePicListData> picList) {
		this.picList = picList;
	}
	
}

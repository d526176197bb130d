/*
 * Holds one page of class photos: the picList entries and totalCount, which here is a String,
 * unlike the int count of the news list.
 */
package com.lx.edu.bean;

import java.util.List;

public class SpaceClassPhotoObj {
	private List<SpaceClassPicList> picList;
	private String totalCount;
	public List<SpaceClassPicList> getPicList() {
		return picList;
	}
	public void setPicList(List<SpaceClassPicList> picList) {
		this.picList = picList;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	
}

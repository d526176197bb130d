/*
 * Holds one page of class videos: the videoList entries plus a totalCount that, as in the photo
 * page, is a String.
 */
package com.lx.edu.bean;

import java.util.List;

//视频列表
public class SpaceClassVideoObj {
	private String totalCount;
	private List<SpaceClassVideoList> videoList;
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public List<SpaceClassVideoList> getVideoList() {
		return videoList;
	}
	public void setVideoList(List<SpaceClassVideoList> videoList) {
		this.videoList = videoList;
	}
	
}

/*
 * Holds one page of class-space news: the news items in newsList and, as an int, the totalCount
 * reported with them.
 */
package com.lx.edu.bean;

import java.util.List;

public class SpaceClassNewsListData {
	private int totalCount;
	private List<SpaceClassNewsObj> newsList;
	public List<SpaceClassNewsObj> getNewsList() {
		return newsList;
	}
	public void setNewsList(List<SpaceClassNewsObj> newsList) {
		this.newsList = newsList;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
}

/*
 * Holds one group header for the parent homework list. The date string is the group's key and
 * title, and the two counts are shown as "confirmCnt/headCount" by ParentExpandableAdapter.
 */
package com.lx.edu.pscenter;

public class PListInfo {
	private String date;
	private int confirmCnt;
	private int headCount;

	public PListInfo(String date, int confirmCnt, int headCount) {
		super();
		this.date = date;
		this.confirmCnt = confirmCnt;
		this.headCount = headCount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getConfirmCnt() {
		return confirmCnt;
	}

	public void setConfirmCnt(int confirmCnt) {
		this.confirmCnt = confirmCnt;
	}

	public int getHeadCount() {
		return headCount;
	}

	public void setHeadCount(int headCount) {
		this.headCount = headCount;
	}

}

/*
 * Holds one list of image addresses, stored as passed to setmList.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 作业轮播中一页的图片地址
 */
public class HomeworkPicModel {
	private List<String> mList;	// 图片地址

	public void setmList(List<String> mList) {
		this.mList = mList;
	}

}

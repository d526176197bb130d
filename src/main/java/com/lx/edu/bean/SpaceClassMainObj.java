/*
 * Header data for the home page: a list of background picture addresses to rotate through.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 班级空间首页头部：轮换的背景图片
 */
public class SpaceClassMainObj {
	private List<String> picList;	// 背景图片地址

	public List<String> getPicList() {
		return picList;
	}
}

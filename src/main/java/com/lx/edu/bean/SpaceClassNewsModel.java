/*
 * Response for the class-space news feed, with the list data carried in obj.
 */
package com.lx.edu.bean;

/**
 * 班级空间动态列表的返回
 */
public class SpaceClassNewsModel extends BaseClassModel {
	private SpaceClassNewsListData obj;

	public SpaceClassNewsListData getObj() {
		return obj;
	}
}

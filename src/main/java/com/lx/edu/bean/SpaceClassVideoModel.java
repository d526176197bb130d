/*
 * Response for the class video list, with the list data carried in obj.
 */
package com.lx.edu.bean;

/**
 * 班级视频列表的返回
 */
public class SpaceClassVideoModel extends BaseClassModel {
	private SpaceClassVideoObj obj;

	public SpaceClassVideoObj getObj() {
		return obj;
	}
}

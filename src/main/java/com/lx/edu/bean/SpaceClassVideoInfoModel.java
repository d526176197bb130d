/*
 * Response for one class video's details, carrying the title, address and publisher in obj.
 */
package com.lx.edu.bean;

/**
 * 班级视频详情的返回
 */
public class SpaceClassVideoInfoModel extends BaseClassModel {
	private SpaceClassVideoInfoObj obj;

	public SpaceClassVideoInfoObj getObj() {
		return obj;
	}
}

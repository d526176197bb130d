/*
 * Response listing album and video folders, carried in obj like the other class-space models.
 */
package com.lx.edu.bean;

/**
 * 班级相册、视频文件夹列表的返回
 */
public class SpaceClasssMediaFolderModel extends BaseClassModel {
	private SpaceClasssMediaFolderObj obj;

	public SpaceClasssMediaFolderObj getObj() {
		return obj;
	}
}

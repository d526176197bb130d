/*
 * Read-only id and display name of one album or video folder.
 */
package com.lx.edu.bean;

/**
 * 班级相册、视频的一个文件夹
 */
public class SpaceClasssMediaFolderData {
	private String catId;	// 文件夹id
	private String name;	// 文件夹名称

	public String getCatId() {
		return catId;
	}

	public String getName() {
		return name;
	}
}

/*
 * Holds the folder list of one response. getFolderList returns null if the list was never set, not
 * an empty list.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 班级相册、视频文件夹列表
 */
public class SpaceClasssMediaFolderObj {
	private List<SpaceClasssMediaFolderData> folderList;

	public List<SpaceClasssMediaFolderData> getFolderList() {
		return folderList;
	}
}

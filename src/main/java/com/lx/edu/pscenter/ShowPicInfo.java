/*
 * Describes one picture for full-size browsing and converts a list of them to and from a plain
 * list of paths. This lets the local pictures be saved across a rebuild of the screen, while
 * network pictures are left out of that saved form.
 */
package com.lx.edu.pscenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览的一张图片：type 1 为网络图片（imgUrl），0 为本地图片（imgPath）
 */
public class ShowPicInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String imgUrl;
	private String imgPath;

	public ShowPicInfo(int type, String imgUrl, String imgPath) {
		this.type = type;
		this.imgUrl = imgUrl;
		this.imgPath = imgPath;
	}

	public int getType() {
		return type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getImgPath() {
		return imgPath;
	}

	/** 列表中本地图片的路径，界面被系统重建前存入 Bundle */
	public static ArrayList<String> localPaths(List<ShowPicInfo> list) {
		ArrayList<String> paths = new ArrayList<String>();
		for (ShowPicInfo info : list) {
			if (info.type == 0) {
				paths.add(info.imgPath);
			}
		}
		return paths;
	}

	/** 把 localPaths 存下的路径作为本地图片加回列表；paths 可为 null */
	public static void addLocalPaths(List<ShowPicInfo> list, List<String> paths) {
		if (paths != null) {
			for (String path : paths) {
				// Each restored entry gets an empty URL, so only its path means anything. Entries
				// are appended after whatever the list already holds.
				list.add(new ShowPicInfo(0, "", path));
			}
		}
	}

}

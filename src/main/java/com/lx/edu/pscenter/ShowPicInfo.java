package com.lx.edu.pscenter;

import java.io.Serializable;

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

}

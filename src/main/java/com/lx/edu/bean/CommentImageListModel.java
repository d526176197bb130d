/*
 * Read-only pair of image addresses; the class has only getters and no constructor taking values.
 */
package com.lx.edu.bean;

/**
 * 作业或点评的一张图片：原图和缩略图地址
 */
public class CommentImageListModel {
	private String origin;	// 原图地址
	private String thumb;	// 缩略图地址

	public String getOrigin() {
		return origin;
	}

	public String getThumb() {
		return thumb;
	}

}

/*
 * Album picture-list response. After an upload, only the success fields are read and obj is left
 * alone.
 */
package com.lx.edu.bean;

/**
 * 班级相册图片列表的返回（上传图片的返回也按它读，只看是否成功）
 */
public class SpaceClassPhotoModel extends BaseClassModel {
	private SpaceClassPhotoObj obj;

	public SpaceClassPhotoObj getObj() {
		return obj;
	}
}

/*
 * Request parameters for uploading one or more Base64 images into one album folder of a class,
 * with the uploader and one description shared by all images.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 上传图片到班级相册的请求参数
 */
public class ParamasSpaceSketchPhoto {
	private String token;		// 是成功登录的用户所对应的token
	/**
	 * The uploader is sent as a whole class-space user object rather than as a bare id.
	 */
	private SpacePraiseListData puber;	// 上传者
	private String classId;		// 班级id
	private String catId;		// 相册文件夹id
	private List<String> picList;	// 图片（Base64）
	private String desc;		// 图片描述

	public void setToken(String token) {
		this.token = token;
	}

	public void setPuber(SpacePraiseListData puber) {
		this.puber = puber;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}

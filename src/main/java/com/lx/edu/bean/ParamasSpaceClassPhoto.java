/*
 * Setter-only request holder; the strings stay null and the paging ints stay 0 until set, so
 * pageNum has to be set, counting from 1.
 */
package com.lx.edu.bean;

/**
 * 班级相册图片列表、视频列表的请求参数
 */
public class ParamasSpaceClassPhoto {
	private String token;	// 是成功登录的用户所对应的token
	private String classId;	// 班级id
	private String catId;	// 文件夹id
	private int pageNum;	// 第几页，从1开始
	private int pageSize;	// 每页条数

	public void setToken(String token) {
		this.token = token;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}

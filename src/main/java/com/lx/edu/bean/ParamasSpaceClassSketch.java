/*
 * Setter-only request holder; contentType carries the listed code as a string rather than an int,
 * and pageNum and pageSize stay 0 until set.
 */
package com.lx.edu.bean;

/**
 * 班级相册、视频文件夹列表的请求参数
 */
public class ParamasSpaceClassSketch {
	private String token;		// 是成功登录的用户所对应的token
	private String classId;		// 班级id
	private int pageNum;		// 第几页，从1开始
	private String contentType;	// 4 相册，5 视频
	private int pageSize;		// 每页条数

	public void setToken(String token) {
		this.token = token;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}

/*
 * Request parameters for class column, honour wall and album-folder calls.
 */
package com.lx.edu.pscenter;

/**
 * 班级空间专栏、荣誉墙、相册文件夹的请求参数
 */
public class ClassLogInfo {
	private String classId;		// 班级id
	private String columnId;	// 栏目id
	private String type;		// 栏目类型
	private String token;		// 是成功登录的用户所对应的token
	private String contentId;	// 专栏内容id
	private String contentType;	// 4 相册，5 视频
	/**
	 * Boxed Integer, so pageNum stays null until setPageNum is called.
	 */
	private Integer pageNum;	// 第几页，从1开始（不分页的请求不带）
	private Integer pageSize;	// 每页条数

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * The int is boxed here; once set, the value cannot be cleared back to null.
	 */
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}

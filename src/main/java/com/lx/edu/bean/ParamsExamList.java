/*
 * Set-only request parameters for a teacher's exam list, narrowed by class and subject and fetched
 * one page at a time.
 */
package com.lx.edu.bean;

/**
 * 老师考试列表的请求参数
 */
public class ParamsExamList {
	private String token;		// 是成功登录的用户所对应的token
	private String userId;		// 用户id
	private String classId;		// 班级id
	private String subjectId;		// 科目id
	/**
	 * pageNum and pageSize are primitive ints, so a page that is never set is sent as 0 rather
	 * than left out.
	 */
	private int pageNum;		// 页码
	private int pageSize;		// 每页条数

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}

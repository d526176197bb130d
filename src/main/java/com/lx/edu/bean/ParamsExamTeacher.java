/*
 * Set-only request parameters for one subject's scores in one exam for one class. It adds
 * subjectId to the class and exam ids of the head-teacher request.
 */
package com.lx.edu.bean;

/**
 * 任课老师：一次考试一科成绩的请求参数
 */
public class ParamsExamTeacher {
	private String token;		// 是成功登录的用户所对应的token
	private String classId;		// 班级id
	private String examId;		// 考试id
	private String subjectId;		// 科目id

	public void setToken(String token) {
		this.token = token;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

}

/*
 * Set-only request parameters asking for every subject's scores of one class in one exam, as the
 * head teacher sees them.
 */
package com.lx.edu.bean;

/**
 * 班主任：一次考试全班各科成绩的请求参数
 */
public class ParamsExamClassTeacher {
	private String token;		// 是成功登录的用户所对应的token
	private String classId;		// 班级id
	private String examId;		// 考试id

	public void setToken(String token) {
		this.token = token;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

}

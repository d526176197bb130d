/*
 * Set-only request parameters for one student's score history. The exam id and type pick the
 * reference exam, subjectId narrows it to one subject or all of them, and userId names the
 * student.
 */
package com.lx.edu.bean;

/**
 * 学生历次成绩分析的请求参数
 */
public class ParamasStudentHistoryAnalysis {
	private String token;		// 是成功登录的用户所对应的token
	private String examId;		// 考试id
	private String examType;		// 考试类型
	private String subjectId;		// 科目id（"0"为全科）
	private String userId;		// 学生的用户id

	public void setToken(String token) {
		this.token = token;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public void setExamType(String examType) {
		this.examType = examType;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}

/*
 * Set-only request parameters for a class's score history in one subject. The same object also
 * asks for the rates to be recomputed against new score lines.
 */
package com.lx.edu.bean;

/**
 * 班级历次成绩分析（及按分数线重新计算）的请求参数
 */
public class ParamasSubjectClassHistoryAnalysis {
	private String token;		// 是成功登录的用户所对应的token
	private String examId;		// 考试id
	private String examType;		// 考试类型
	private String subjectId;		// 科目id
	private String classId;		// 班级id
	/**
	 * scoreThreshold and paramType go together for the head teacher: one score line, plus a flag
	 * saying whether it is the excellent line or the pass line.
	 */
	private String scoreThreshold;		// 分数线（班主任）
	private String paramType;		// 1优秀率 2及格率（班主任）
	/**
	 * excellentScore and passScore carry both lines at once. Every score value here is a string,
	 * so any number parsing happens outside this class.
	 */
	private String excellentScore;		// 优秀分数线
	private String passScore;		// 及格分数线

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

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setScoreThreshold(String scoreThreshold) {
		this.scoreThreshold = scoreThreshold;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public void setExcellentScore(String excellentScore) {
		this.excellentScore = excellentScore;
	}

	public void setPassScore(String passScore) {
		this.passScore = passScore;
	}

}

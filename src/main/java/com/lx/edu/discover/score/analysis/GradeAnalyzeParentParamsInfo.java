package com.lx.edu.discover.score.analysis;

/**
 * 按学生查询的请求参数（学生最近作业）
 */
public class GradeAnalyzeParentParamsInfo {
	private String studentId;	// 学生id
	private String token;		// 是成功登录的用户所对应的token

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public void setToken(String token) {
		this.token = token;
	}

}

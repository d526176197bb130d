/*
 * A subject's name paired with one student's score in it, both kept as strings.
 */
package com.lx.edu.bean;

/**
 * 一科的成绩
 */
public class SubjectScore {
	private String subjectName;		// 科目名称
	private String score;		// 分数

	public String getSubjectName() {
		return subjectName;
	}

	public String getScore() {
		return score;
	}

}

/*
 * One student's row in a whole-class result: the overall rank as text, plus one SubjectScore per
 * subject.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 一个学生的总名次和各科成绩
 */
public class StudentScoreItem {
	private String name;		// 学生姓名
	private String rank;		// 名次
	private List<SubjectScore> subjectsScore;		// 各科成绩

	public String getName() {
		return name;
	}

	public String getRank() {
		return rank;
	}

	public List<SubjectScore> getSubjectsScore() {
		return subjectsScore;
	}

}

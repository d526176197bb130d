/*
 * One student's score and rank in a single subject, all kept as strings for display.
 */
package com.lx.edu.bean;

/**
 * 一个学生一科的成绩和名次
 */
public class StudentSubjectScoreItem {
	private String name;		// 学生姓名
	private String score;		// 分数
	private String rank;		// 名次

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

	public String getRank() {
		return rank;
	}

}

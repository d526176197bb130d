/*
 * One subject's result in one exam: summary figures held as display strings, plus each student's
 * score in rank order.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 任课老师：一次考试一科的统计和学生成绩
 */
public class SingleScoreTeacher {
	private String highestScore;		// 最高分
	private String averScore;		// 平均分
	/**
	 * Both ratios are percentages held as strings, so they are shown as received and not computed
	 * here.
	 */
	private String excellentRatio;		// 优秀率（%）
	private String passRatio;		// 及格率（%）
	private List<StudentSubjectScoreItem> studentsScore;		// 学生成绩（按名次）

	public String getHighestScore() {
		return highestScore;
	}

	public String getAverScore() {
		return averScore;
	}

	public String getExcellentRatio() {
		return excellentRatio;
	}

	public String getPassRatio() {
		return passRatio;
	}

	public List<StudentSubjectScoreItem> getStudentsScore() {
		return studentsScore;
	}

}

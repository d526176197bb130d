/*
 * One point of a recomputed rate series: the exam's name and its rate as a percentage.
 */
package com.lx.edu.bean;

/**
 * 按新分数线算出的一次考试的比率
 */
public class ScoreHeadmasterResetDots {
	private String examName;		// 考试名称
	private double param;		// 比率（%）

	public String getExamName() {
		return examName;
	}

	public double getParam() {
		return param;
	}

}

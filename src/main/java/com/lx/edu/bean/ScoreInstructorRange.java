/*
 * One bar of a score distribution: the band's upper score and its head count, both stored as
 * doubles.
 */
package com.lx.edu.bean;

/**
 * 分数段：上限分数和人数
 */
public class ScoreInstructorRange {
	private double score;		// 分数段上限
	private double count;		// 人数

	public double getScore() {
		return score;
	}

	public double getCount() {
		return count;
	}

}

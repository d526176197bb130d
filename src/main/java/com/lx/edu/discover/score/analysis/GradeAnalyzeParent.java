/*
 * A read-only exam record with getters only; the score and the times are strings, so callers must
 * parse them before comparing or formatting.
 */
package com.lx.edu.discover.score.analysis;

/**
 * 家长：孩子的一次考试（考试名称、总分、起止时间）
 */
public class GradeAnalyzeParent {
	private String examId;		// 考试id
	private String examName;		// 考试名称
	private String score;		// 总分
	private String startTime;		// 开始时间（毫秒）
	private String endTime;		// 结束时间（毫秒）

	public String getExamId() {
		return examId;
	}

	public String getExamName() {
		return examName;
	}

	public String getScore() {
		return score;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

}

/*
 * A read-only result for one subject in one exam: the score is kept as a string next to a pass
 * flag, and only getters exist.
 */
package com.lx.edu.discover.score.analysis;

/**
 * 孩子一次考试中一科的成绩
 */
public class ChildrenSubjectInfo {
	private String subjectId;		// 科目id
	private String subjectName;		// 科目名称
	private String score;		// 分数
	private boolean pass;		// 是否及格

	public String getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getScore() {
		return score;
	}

	public boolean isPass() {
		return pass;
	}

}

/*
 * One subject's history for a head teacher. It reuses ScoreInstructorSubjScoreItem for each past
 * exam, so the head-teacher and instructor views share the same per-exam shape.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 班主任：一科的历次考试统计
 */
public class ScoreHeadmasterSubjScoreItem {
	private String subjectId;		// 科目id
	private String subjectName;		// 科目名称
	private List<ScoreInstructorSubjScoreItem> singleSubjList;		// 历次考试

	public String getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public List<ScoreInstructorSubjScoreItem> getSingleSubjList() {
		return singleSubjList;
	}

}

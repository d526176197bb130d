/*
 * One subject's rates recomputed against new score lines. There is one ScoreHeadmasterResetDots
 * per past exam, in the order the list holds them.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 班主任：按新分数线算出的一科历次比率
 */
public class ScoreHeadmasterResetItem {
	private String subjectId;		// 科目id
	private String subjectName;		// 科目名称
	private List<ScoreHeadmasterResetDots> param;		// 历次考试

	public String getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public List<ScoreHeadmasterResetDots> getParam() {
		return param;
	}

}

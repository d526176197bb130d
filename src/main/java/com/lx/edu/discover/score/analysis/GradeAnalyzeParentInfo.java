/*
 * A reply wrapper whose obj holds one page of exams.
 */
package com.lx.edu.discover.score.analysis;

/**
 * 家长：孩子历次考试的返回结果
 */
public class GradeAnalyzeParentInfo {
	private GradeAnalyzeParentData obj;

	public GradeAnalyzeParentData getObj() {
		return obj;
	}

}

/*
 * One page of exams: totalCount counts all exams, while list holds only this page's entries.
 */
package com.lx.edu.discover.score.analysis;

import java.util.List;

/**
 * 家长：考试列表的一页
 */
public class GradeAnalyzeParentData {
	private int totalCount;		// 总条数
	private List<GradeAnalyzeParent> list;		// 本页考试

	public int getTotalCount() {
		return totalCount;
	}

	public List<GradeAnalyzeParent> getList() {
		return list;
	}

}

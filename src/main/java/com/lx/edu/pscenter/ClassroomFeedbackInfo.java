/*
 * Holds the per-class feedback rows.
 */
package com.lx.edu.pscenter;

import java.util.List;

/**
 * 一条作业在各班的家长回执情况
 */
public class ClassroomFeedbackInfo {
	private List<FeedInfo> list;	// 每个班一条：班级、已确认人数、总人数

	public List<FeedInfo> getList() {
		return list;
	}

}

/*
 * Server fields have getters only; display is the only field with a setter and starts false.
 * hasMore stays a string, so it has to be compared with "true" rather than read as a boolean.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 一个班某一天的作业反馈：日期、班级和学生列表
 */
public class HomeworkFeedbackInfo {
	private String classId;						// 班级id
	private String className;					// 班级名称
	private String dateStr;						// 日期 yyyy-MM-dd
	private String hasMore;						// 是否还有更早的日期："true" / "false"
	private List<StudentListInfo> studentList;	// 学生列表
	private boolean display;					// 本地记录：分组是否展开

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public String getDateStr() {
		return dateStr;
	}

	public String getHasMore() {
		return hasMore;
	}

	public List<StudentListInfo> getStudentList() {
		return studentList;
	}

	public boolean isDisplay() {
		return display;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}

}

/*
 * Read-only record with getters only; status uses the same three-code int as feedStatus in
 * HomeworkInfoModel and is not checked here.
 */
package com.lx.edu.bean;

/**
 * 学生某天的一条作业及其完成情况
 */
public class HomeworkStudent {
	private String homeworkId;		// 作业id
	private String title;			// 标题
	private int status;				// 0 未确认，1 已完成，2 未完成
	private String subjectName;		// 科目名称
	private String publisher;		// 发布人

	public String getHomeworkId() {
		return homeworkId;
	}

	public String getTitle() {
		return title;
	}

	public int getStatus() {
		return status;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getPublisher() {
		return publisher;
	}

}

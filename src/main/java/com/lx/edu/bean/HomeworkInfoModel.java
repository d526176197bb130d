/*
 * Read-only homework entry with getters only. feedStatus is a plain int, so values outside the
 * three listed codes pass through unchecked.
 */
package com.lx.edu.bean;

import com.lx.edu.pscenter.SubjectInfo;

/**
 * 学生最近作业中的一条作业
 */
public class HomeworkInfoModel {
	private String id;				// 作业id
	private String title;			// 标题
	private SubjectInfo subject;	// 科目
	private String publisher;		// 发布人
	private int feedStatus;			// 0 未确认，1 已完成，2 未完成
	private String studentId;		// 学生id
	private String dateStr;			// 日期 yyyy-MM-dd

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public SubjectInfo getSubject() {
		return subject;
	}

	public String getPublisher() {
		return publisher;
	}

	public int getFeedStatus() {
		return feedStatus;
	}

	public String getStudentId() {
		return studentId;
	}

	public String getDateStr() {
		return dateStr;
	}

}

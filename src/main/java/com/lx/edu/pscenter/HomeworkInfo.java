/*
 * One row in a parent's homework list.
 */
package com.lx.edu.pscenter;

/**
 * 家长作业列表中的一条作业
 */
public class HomeworkInfo {
	private String id;				// 作业id
	/**
	 * Has a setter, so the list can overwrite the date text with its own format.
	 */
	private String dateStr;			// 日期 yyyy-MM-dd
	private String title;			// 标题
	private SubjectInfo subject;	// 科目
	private String student;			// 孩子姓名
	private String publisher;		// 发布人
	/**
	 * Can be changed after the parent confirms, without loading the list again.
	 */
	private int feedStatus;			// 0 未确认，1 已完成，2 未完成
	private String studentId;		// 孩子id

	public String getId() {
		return id;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getTitle() {
		return title;
	}

	public SubjectInfo getSubject() {
		return subject;
	}

	public String getStudent() {
		return student;
	}

	public String getPublisher() {
		return publisher;
	}

	public int getFeedStatus() {
		return feedStatus;
	}

	public void setFeedStatus(int feedStatus) {
		this.feedStatus = feedStatus;
	}

	public String getStudentId() {
		return studentId;
	}

}

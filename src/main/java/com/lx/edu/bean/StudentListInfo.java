/*
 * One student row in homework feedback. It mixes fields received from the server with two fields
 * kept only on the device to drive the expandable list.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 作业反馈中的一个学生
 */
public class StudentListInfo {
	private String studentId;					// 学生id
	private String studentName;					// 学生姓名
	private String portrait;					// 头像地址
	private boolean hasNewComment;				// 是否有未看的新评论
	/**
	 * This field is null until a caller sets it, so check for null before reading the children of
	 * a row that has never been expanded.
	 */
	private List<HomeworkStudent> mChildLists;	// 本地记录：该生当天的作业，展开时才加载
	private boolean isDisplay;					// 本地记录：是否展开

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getPortrait() {
		return portrait;
	}

	public boolean isHasNewComment() {
		return hasNewComment;
	}

	/**
	 * Unlike the other server fields, this flag has a setter, so it can be changed on the device
	 * after it arrives.
	 */
	public void setHasNewComment(boolean hasNewComment) {
		this.hasNewComment = hasNewComment;
	}

	public List<HomeworkStudent> getmChildLists() {
		return mChildLists;
	}

	public void setmChildLists(List<HomeworkStudent> mChildLists) {
		this.mChildLists = mChildLists;
	}

	public boolean getIsDisplay() {
		return isDisplay;
	}

	public void setIsDisplay(boolean isDisplay) {
		this.isDisplay = isDisplay;
	}

}

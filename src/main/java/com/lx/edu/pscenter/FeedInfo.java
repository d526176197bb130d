/*
 * Plain holder pairing a class with its confirmed count and its total head count, so a caller can
 * show progress such as 18 of 30 confirmed.
 */
package com.lx.edu.pscenter;

/**
 * 反馈信息
 * 
 */
public class FeedInfo {
	private ClassInfo classInfo;// 班级信息
	private int confirmCnt; // 确认人数
	private int headCount; // 总人数

	public FeedInfo(ClassInfo classInfo, int confirmCnt, int headCount) {
		super();
		this.classInfo = classInfo;
		this.confirmCnt = confirmCnt;
		this.headCount = headCount;
	}

	public ClassInfo getClassInfo() {
		return classInfo;
	}

	public void setClassInfo(ClassInfo classInfo) {
		this.classInfo = classInfo;
	}

	public int getConfirmCnt() {
		return confirmCnt;
	}

	public void setConfirmCnt(int confirmCnt) {
		this.confirmCnt = confirmCnt;
	}

	public int getHeadCount() {
		return headCount;
	}

	public void setHeadCount(int headCount) {
		this.headCount = headCount;
	}

}

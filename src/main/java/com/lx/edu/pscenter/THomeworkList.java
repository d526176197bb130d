/*
 * totalCount can be larger than the size of homeworklist, because the list holds one page only. A
 * caller can compare the two to tell whether more pages remain.
 */
package com.lx.edu.pscenter;

import java.util.List;

/**
 * 老师作业列表（及班级优秀作业列表）返回的 obj：总条数和本页作业
 */
public class THomeworkList {
	private int totalCount;						// 作业总条数
	private List<HomeworkPubInfo> homeworklist;	// 作业列表

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<HomeworkPubInfo> getHomeworklist() {
		return homeworklist;
	}

	public void setHomeworklist(List<HomeworkPubInfo> homeworklist) {
		this.homeworklist = homeworklist;
	}

}

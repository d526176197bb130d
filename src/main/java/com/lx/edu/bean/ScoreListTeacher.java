/*
 * One page of a teacher's exams. totalCount covers every page, so it can be larger than the size
 * of list.
 */
package com.lx.edu.bean;

import java.util.List;

/**
 * 老师：考试列表的一页及任教班级
 */
public class ScoreListTeacher {
	private int totalCount;		// 总条数
	private List<ScoreBean> list;		// 本页考试
	private List<ClassSubjectItem> classSubjectList;		// 任教班级及科目

	public int getTotalCount() {
		return totalCount;
	}

	public List<ScoreBean> getList() {
		return list;
	}

	public List<ClassSubjectItem> getClassSubjectList() {
		return classSubjectList;
	}

}

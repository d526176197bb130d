/*
 * Serializable with a fixed serialVersionUID of 1. The class offers only getters, so its fields
 * are filled outside this code, and subjectList may be null if never filled.
 */
package com.lx.edu.bean;

import com.lx.edu.pscenter.SubjectInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 老师任教的班级及其科目（科目id为"0"表示班主任）
 */
public class ClassSubjectItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String classId;		// 班级id
	private String className;		// 班级名称
	private List<SubjectInfo> subjectList;		// 科目

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public List<SubjectInfo> getSubjectList() {
		return subjectList;
	}

}

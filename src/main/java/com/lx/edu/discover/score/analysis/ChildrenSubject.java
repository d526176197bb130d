/*
 * Holds one exam's result for a child: the exam type code, its display name, and the per-subject
 * score list. ChildrenSubjectAdapter shows that list as rows and forwards both exam type fields.
 */
package com.lx.edu.discover.score.analysis;

import java.util.List;

public class ChildrenSubject{
	
	private String examType;
	private String examTypeName;
	
	private List<ChildrenSubjectInfo> scoreList;
	public String getExamType() {
		return examType;
	}
	public void setExamType(String examType) {
		this.examType = examType;
	}
	public List<ChildrenSubjectInfo> getScoreList() {
		return scoreList;
	}
	public void setScoreList(List<ChildrenSubjectInfo> scoreList) {
		this.scoreList = scoreList;
	}
	public String getExamTypeName() {
		return examTypeName;
	}
	public void setExamTypeName(String examTypeName) {
		this.examTypeName = examTypeName;
	}
	

}

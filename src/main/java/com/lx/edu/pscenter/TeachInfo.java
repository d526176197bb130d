/*
 * Holds the class list and subject list behind accessors whose names differ from the fields; both
 * stay null until their setters are called.
 */
package com.lx.edu.pscenter;

import java.util.List;

public class TeachInfo {
	private List<ClassInfo> classList;
	
	private List<SubjectInfo> subjectList;
	
	public List<ClassInfo> getClassInfoList() {
		return classList;
	}
	
	public void setClassInfoList(List<ClassInfo> classList) {
		this.classList = classList;
	}
	
	public List<SubjectInfo> getSubjectInfoList() {
		return subjectList;
	}
	
	public void setSubjectInfoList(List<SubjectInfo> subjectList) {
		this.subjectList = subjectList;
	}
	
}

package com.lx.edu.pscenter;

import java.util.List;

/**
 * Pairs one class with its member list; both are set only through the setters.
 */
public class RecomendListInfo {
	
	private ClassInfo classInfo;
	private List<ClassMemberInfo> classMemberList;
	public ClassInfo getClassInfo() {
		return classInfo;
	}
	public void setClassInfo(ClassInfo classInfo) {
		this.classInfo = classInfo;
	}
	public List<ClassMemberInfo> getClassMemberList() {
		return classMemberList;
	}
	public void setClassMemberList(List<ClassMemberInfo> classMemberList) {
		this.classMemberList = classMemberList;
	}
	
	
	
}

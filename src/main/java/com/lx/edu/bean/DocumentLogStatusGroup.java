/*
 * Top level of a two-level log grouping: a status name over a list of DocumentLogDepartmentGroup,
 * each of which holds DocumentLog entries. The list is stored by reference.
 */
package com.lx.edu.bean;

import java.util.List;

public class DocumentLogStatusGroup {
	private List<DocumentLogDepartmentGroup> departmentGroups;
	private String statusName;

	public List<DocumentLogDepartmentGroup> getDepartmentGroups() {
		return departmentGroups;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setDepartmentGroups(List<DocumentLogDepartmentGroup> departmentGroups) {
		this.departmentGroups = departmentGroups;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
}

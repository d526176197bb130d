/*
 * Groups DocumentLog entries under a department name and a status name, forming the inner level
 * held by DocumentLogStatusGroup. The logs list is stored and returned by reference, not copied.
 */
package com.lx.edu.bean;

import java.util.List;

public class DocumentLogDepartmentGroup {
	private String departmentName;

	private List<DocumentLog> logs;
	
	private String statusName;

	public String getDepartmentName() {
		return departmentName;
	}

	public List<DocumentLog> getLogs() {
		return logs;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setLogs(List<DocumentLog> logs) {
		this.logs = logs;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}


}

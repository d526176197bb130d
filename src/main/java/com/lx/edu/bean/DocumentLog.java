/*
 * Holds one handling entry as five strings: department, handler, status, opinion and date. None of
 * them is parsed or checked here, so the date keeps whatever text format the source gave, and any
 * field may be null until set.
 */
package com.lx.edu.bean;

public class DocumentLog {
	private String departmentName;
	private String handledDate;
	private String handledOpinion;
	private String handlerName;
	private String statusName;

	public String getDepartmentName() {
		return departmentName;
	}

	public String getHandledDate() {
		return handledDate;
	}

	public String getHandledOpinion() {
		return handledOpinion;
	}

	public String getHandlerName() {
		return handlerName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setHandledDate(String handledDate) {
		this.handledDate = handledDate;
	}

	public void setHandledOpinion(String handledOpinion) {
		this.handledOpinion = handledOpinion;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
}

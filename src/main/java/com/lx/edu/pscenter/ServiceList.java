/*
 * A plain data holder for one service entry, also used as one child's row in a service's details.
 * It has no logic of its own. Fields are only set and read through the getters and setters, so any
 * parsing or display rules live in the code that fills and reads it.
 */
package com.lx.edu.pscenter;

/**
 * 服务列表的一项（服务详情里也用作每个孩子的一行）
 */
public class ServiceList {
	private String serviceId;		// 服务id
	private String serviceInstName;	// 服务名称
	private String serviceIcon;		// 服务图标
	/**
	 * A primitive long, so an entry that is never given a deadline reads as 0 rather than null.
	 */
	private long endTime;			// 截止时间（毫秒）
	/**
	 * Stored as a string, not a number, so any check against the paid value must compare text.
	 */
	private String payStautsId;		// 缴费状态 1 已缴费
	/**
	 * The price stays a string and nothing here parses it, so format checks are left to its
	 * readers.
	 */
	private String chargeAmount;	// 价格（元）
	private String status;			// 服务状态 2 试用
	private String schoolName;		// 学校名称
	private String studentId;		// 孩子id
	private String studentName;		// 孩子名字

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceInstName() {
		return serviceInstName;
	}

	public void setServiceInstName(String serviceInstName) {
		this.serviceInstName = serviceInstName;
	}

	public String getServiceIcon() {
		return serviceIcon;
	}

	public void setServiceIcon(String serviceIcon) {
		this.serviceIcon = serviceIcon;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getPayStautsId() {
		return payStautsId;
	}

	public void setPayStautsId(String payStautsId) {
		this.payStautsId = payStautsId;
	}

	public String getChargeAmount() {
		return chargeAmount;
	}

	public void setChargeAmount(String chargeAmount) {
		this.chargeAmount = chargeAmount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

}

/*
 * Holds one record with its review data and attached comments as plain mutable state. Each getter
 * returns the field as stored and each setter overwrites it, with no validation, parsing or
 * copying between them.
 */
package com.lx.edu.bean;

import java.util.List;

public class Daily {
	/**
	 * Kept by reference: getComments returns this same list and setComments stores the caller's
	 * list, so a change made through either side is seen by both. It stays null until set.
	 */
	private List<Comment> comments;
	/**
	 * Dates are held as raw strings and never parsed here, so their format is whatever text the
	 * caller supplies.
	 */
	private String createdDate;
	/**
	 * Int ids default to 0 when never set, so a 0 cannot be told apart from an unset value.
	 */
	private int cycleId;
	private int dataStatusId;
	private int employeeIconId;
	private int employeeId;
	private String employeeName;
	private int id;
	private String latestDate;
	private String reviewDate;
	/**
	 * The reviewer's id, icon id and name are set one by one; nothing here keeps them consistent
	 * with each other or with the employee fields.
	 */
	private int reviewerIconId;
	private int reviewerId;

	private String reviewerName;
	private String summary;

	public List<Comment> getComments() {
		return comments;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public int getCycleId() {
		return cycleId;
	}

	public int getDataStatusId() {
		return dataStatusId;
	}

	public int getEmployeeIconId() {
		return employeeIconId;
	}

	public int getEmployeeId() {
		return employeeId;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public int getId() {
		return id;
	}

	public String getLatestDate() {
		return latestDate;
	}

	public String getReviewDate() {
		return reviewDate;
	}

	public int getReviewerIconId() {
		return reviewerIconId;
	}

	public int getReviewerId() {
		return reviewerId;
	}

	public String getReviewerName() {
		return reviewerName;
	}

	public String getSummary() {
		return summary;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setCycleId(int cycleId) {
		this.cycleId = cycleId;
	}

	public void setDataStatusId(int dataStatusId) {
		this.dataStatusId = dataStatusId;
	}

	public void setEmployeeIconId(int employeeIconId) {
		this.employeeIconId = employeeIconId;
	}

	public void setEmployeeId(int employeeId) {
		this.employeeId = employeeId;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLatestDate(String latestDate) {
		this.latestDate = latestDate;
	}

	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}

	public void setReviewerIconId(int reviewerIconId) {
		this.reviewerIconId = reviewerIconId;
	}

	public void setReviewerId(int reviewerId) {
		this.reviewerId = reviewerId;
	}

	public void setReviewerName(String reviewerName) {
		this.reviewerName = reviewerName;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

}

/*
 * Carries one employee's clock-in records for a work date together with the employee's and
 * reviewer's details, and moves them as a Parcelable. writeToParcel writes the nine scalar fields
 * first and the record list last, and CREATOR reads the same sequence. The list goes through
 * writeList, which writes each CheckingIn with its class name and its own writeToParcel, so
 * reading it back needs a class loader that can find CheckingIn.
 */
package com.lx.edu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckingInList implements Parcelable {

	/**
	 * Keeps the records in insertion order; that order survives the parcel round trip because
	 * writeList and readArrayList walk the list front to back.
	 */
	private ArrayList<CheckingIn> clockList;
	int dataStatusId;
	int employeeIconId;
	int employeeId;
	String employeeName;
	String reviewComment;
	String reviewDate;
	String reviewerName;
	int reviewerIconId;
	String workDate;

	/**
	 * Reads back in writeToParcel's order: employeeId, employeeIconId, employeeName, workDate,
	 * reviewComment, reviewDate, reviewerName, reviewerIconId, dataStatusId, clockList. Both sides
	 * must change together.
	 */
	public static final Parcelable.Creator<CheckingInList> CREATOR = new Creator<CheckingInList>() {

		@Override
		public CheckingInList createFromParcel(Parcel source) {
			CheckingInList checkingInList = new CheckingInList();
			checkingInList.employeeId = source.readInt();
			checkingInList.employeeIconId = source.readInt();
			checkingInList.employeeName = source.readString();
			checkingInList.workDate = source.readString();
			checkingInList.reviewComment = source.readString();
			checkingInList.reviewDate = source.readString();
			checkingInList.reviewerName = source.readString();
			checkingInList.reviewerIconId = source.readInt();
			checkingInList.dataStatusId = source.readInt();
			// The CheckingIn loader lets readArrayList resolve each element's class name to
			// CheckingIn.CREATOR; a null clockList comes back as null, and an empty list as an
			// empty ArrayList.
			checkingInList.clockList = source.readArrayList(CheckingIn.class.getClassLoader());
			return checkingInList;
		}

		@Override
		public CheckingInList[] newArray(int size) {
			return null;
		}
	};

	public ArrayList<CheckingIn> getClockList() {
		return clockList;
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

	public String getReviewComment() {
		return reviewComment;
	}

	public String getReviewDate() {
		return reviewDate;
	}

	public int getReviewerIconId() {
		return reviewerIconId;
	}

	public String getReviewerName() {
		return reviewerName;
	}

	public String getWorkDate() {
		return workDate;
	}

	public void setClockList(ArrayList<CheckingIn> clockList) {
		this.clockList = clockList;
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

	public void setReviewComment(String reviewComment) {
		this.reviewComment = reviewComment;
	}

	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}

	public void setReviewerIconId(int reviewerIconId) {
		this.reviewerIconId = reviewerIconId;
	}

	public void setReviewerName(String reviewerName) {
		this.reviewerName = reviewerName;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(employeeId);
		dest.writeInt(employeeIconId);
		dest.writeString(employeeName);
		dest.writeString(workDate);
		dest.writeString(reviewComment);
		dest.writeString(reviewDate);
		dest.writeString(reviewerName);
		dest.writeInt(reviewerIconId);
		dest.writeInt(dataStatusId);
		// Must stay the last write, matching the last read in CREATOR, because its length depends
		// on the number and contents of the records.
		dest.writeList(clockList);
	}

}

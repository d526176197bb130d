/*
 * Carries one clock-in record for an employee and lets it cross component boundaries as a
 * Parcelable. writeToParcel writes all thirteen fields in a fixed order that differs from
 * declaration order, and CREATOR reads them back in that same order into a fresh instance. Both
 * sides must change together, or every later field would be read from the wrong slot.
 * CheckingInList writes lists of these records and reads them back with this class's loader.
 */
package com.lx.edu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 员工某天考勤信息
 * 
 */
public class CheckingIn implements Parcelable {

	String address; //考勤地点
	String clockDate;  //考勤日期
	int clockTypeId;  //上下班类型
	int dataStatusId;  //打卡状态id:错误、已修改
	int employeeId; //员工ID
	int exceptionStatusId; //异常状态id:迟到、早退、缺勤、出差。。。
	int id;  
	int index; //序号 
	String note; //备注
	int photoId; //照片
	String reviewComment; //审批备注
	String reviewerName; // 审阅人
	String workDate; //上/下午

	/**
	 * Reads ints and strings in writeToParcel's sequence: id, employeeId, clockTypeId, workDate,
	 * clockDate, address, photoId, note, index, exceptionStatusId, dataStatusId, reviewComment,
	 * reviewerName.
	 */
	public static final Parcelable.Creator<CheckingIn> CREATOR = new Creator<CheckingIn>() {

		@Override
		public CheckingIn createFromParcel(Parcel source) {
			CheckingIn checkingIn = new CheckingIn();
			checkingIn.id = source.readInt();
			checkingIn.employeeId = source.readInt();
			checkingIn.clockTypeId = source.readInt();
			checkingIn.workDate = source.readString();
			checkingIn.clockDate = source.readString();

			checkingIn.address = source.readString();
			checkingIn.photoId = source.readInt();
			checkingIn.note = source.readString();
			checkingIn.index = source.readInt();

			checkingIn.exceptionStatusId = source.readInt();
			checkingIn.dataStatusId = source.readInt();
			checkingIn.reviewComment = source.readString();
			checkingIn.reviewerName = source.readString(); 

			return checkingIn;
		}

		@Override
		public CheckingIn[] newArray(int size) {
			return null;
		}
	};
	
	/**
	 * Returns the same CREATOR instance, for callers that prefer a method to the static field.
	 */
	public static Parcelable.Creator<CheckingIn> getCreator() {
		return CREATOR;
	}

	public String getAddress() {
		return address;
	}

	public String getClockDate() {
		return clockDate;
	}

	public int getClockTypeId() {
		return clockTypeId;
	}

	public int getDataStatusId() {
		return dataStatusId;
	}

	public int getEmployeeId() {
		return employeeId;
	}

	public int getExceptionStatusId() {
		return exceptionStatusId;
	}

	public int getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public String getNote() {
		return note;
	}

	public int getPhotoId() {
		return photoId;
	}
 
	public String getReviewComment() {
		return reviewComment;
	}

	public String getReviewerName() {
		return reviewerName;
	}
 
	public String getWorkDate() {
		return workDate;
	}
 
	public void setAddress(String address) {
		this.address = address;
	}

	public void setClockDate(String clockDate) {
		this.clockDate = clockDate;
	}

	public void setClockTypeId(int clockTypeId) {
		this.clockTypeId = clockTypeId;
	}

	public void setDataStatusId(int dataStatusId) {
		this.dataStatusId = dataStatusId;
	}
 
	public void setEmployeeId(int employeeId) {
		this.employeeId = employeeId;
	}

	public void setExceptionStatusId(int exceptionStatusId) {
		this.exceptionStatusId = exceptionStatusId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}
 
	public void setReviewComment(String reviewComment) {
		this.reviewComment = reviewComment;
	}

	public void setReviewerName(String reviewerName) {
		this.reviewerName = reviewerName;
	}
 
	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}
 
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Swapping two neighboring writes of the same type would still read without error but
		// misplace values, e.g. exchanging exceptionStatusId and dataStatusId would silently swap
		// those numbers on the receiving side.
		dest.writeInt(id);
		dest.writeInt(employeeId);
		dest.writeInt(clockTypeId);
		dest.writeString(workDate);
		dest.writeString(clockDate);
		dest.writeString(address);
		dest.writeInt(photoId);
		dest.writeString(note);
		dest.writeInt(index);
		dest.writeInt(exceptionStatusId);
		dest.writeInt(dataStatusId);
		dest.writeString(reviewComment);
		dest.writeString(reviewerName);
	}

}

/*
 * Represents one user comment on some object, with a parent id, and moves it as a Parcelable.
 * Fields are public and also have getters and setters, so code can read or change them either way.
 * CREATOR creates an instance through the empty constructor and fills each field in the order
 * writeToParcel documents.
 */
package com.lx.edu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment implements Parcelable {
	public int id;
	public String text;
	public int userId;
	public String userName;
	public int parentId;
	public String subjectId;
	public int objectId;
	public String createdDate;
	public int userIconId;
	public int objectCreaterId;

	/**
	 * CREATOR needs this no-argument constructor, since it builds an empty instance and then
	 * assigns the public fields one by one.
	 */
	public Comment()
	{}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes id, text, userId, userName, parentId, subjectId, objectId, createdDate, userIconId,
	 * objectCreaterId.
	 * CREATOR reads in this order, so any change here must be mirrored there.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(text);
		dest.writeInt(userId);
		dest.writeString(userName);
		dest.writeInt(parentId);
		// subjectId is a string while objectId is an int, so these two cannot be reordered without
		// also changing the matching read calls.
		dest.writeString(subjectId);
		dest.writeInt(objectId);
		dest.writeString(createdDate);
		dest.writeInt(userIconId);
		dest.writeInt(objectCreaterId);

	}

	public static final Parcelable.Creator<Comment> CREATOR = new Creator<Comment>() {
		@Override
		public Comment[] newArray(int size) {
			return null;
		}

		// An int read where a string was written, or the reverse, shifts every later field, so the
		// ten reads must match the ten writes by position and type.
		@Override
		public Comment createFromParcel(Parcel source) {
			Comment cmt = new Comment();
			cmt.id = source.readInt();
			cmt.text = source.readString();
			cmt.userId = source.readInt();
			cmt.userName = source.readString();
			cmt.parentId = source.readInt();
			cmt.subjectId = source.readString();
			cmt.objectId = source.readInt();
			cmt.createdDate = source.readString();
			cmt.userIconId = source.readInt();
			cmt.objectCreaterId = source.readInt();

			return cmt;

		}
	};
	
	public String getCreatedDate() {
		return createdDate;
	}
	public int getId() {
		return id;
	}
	public int getObjectCreaterId() {
		return objectCreaterId;
	}
	public int getObjectId() {
		return objectId;
	}
	public int getParentId() {
		return parentId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getText() {
		return text;
	}

	public int getUserIconId() {
		return userIconId;
	}
	
	public int getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public void setObjectCreaterId(int objectCreaterId) {
		this.objectCreaterId = objectCreaterId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}
	
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	

	public void setText(String text) {
		this.text = text;
	}

	public void setUserIconId(int userIconId) {
		this.userIconId = userIconId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}

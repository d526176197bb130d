/*
 * Describes one contact that can be sent in an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the eight fields in the same order: five strings, then
 * isFriend, status and allowSelect, each written as an int. If a field is added, moved or dropped
 * on one side only, every later field is read back from the wrong slot.
 */
package com.lx.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 联系人(好友、群成员、好友申请)。status：-1 不是好友，0 等待对方确认，1 已是好友，2 对方申请加我。
 */
public class BaseContact implements Parcelable {

	private String userId;
	private String userName;
	private String image;
	private String mobile;
	private String address;
	private boolean isFriend;
	/**
	 * Starts at -1, so a contact that never got a status counts as not a friend.
	 */
	private int status = -1;
	/** 选人时能否取消选择(自己不能) */
	private boolean allowSelect = true;

	/**
	 * Needed by CREATOR, which builds an empty contact and then fills its fields directly.
	 */
	public BaseContact() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public boolean isIsFriend() {
		return isFriend;
	}

	public void setIsFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public int getStatus() {
		return status;
	}

	public void setAllowSelect(boolean allowSelect) {
		this.allowSelect = allowSelect;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(image);
		dest.writeString(mobile);
		dest.writeString(address);
		// Parcel is written with no boolean calls here, so each flag goes out as 1 or 0.
		dest.writeInt(isFriend ? 1 : 0);
		dest.writeInt(status);
		dest.writeInt(allowSelect ? 1 : 0);
	}

	public static final Parcelable.Creator<BaseContact> CREATOR = new Parcelable.Creator<BaseContact>() {
		@Override
		public BaseContact createFromParcel(Parcel source) {
			BaseContact c = new BaseContact();
			c.userId = source.readString();
			c.userName = source.readString();
			c.image = source.readString();
			c.mobile = source.readString();
			c.address = source.readString();
			// Any value other than 1 reads back as false.
			c.isFriend = source.readInt() == 1;
			c.status = source.readInt();
			// allowSelect is carried across as well, so a contact that cannot be unselected keeps
			// that setting in the next screen.
			c.allowSelect = source.readInt() == 1;
			return c;
		}

		@Override
		public BaseContact[] newArray(int size) {
			return new BaseContact[size];
		}
	};
}

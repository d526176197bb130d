/*
 * A serializable contact record with identity, display and sorting fields; each field has a plain
 * getter and setter, with no checks or derived values.
 */
package com.lx.edu.contacts;

import java.io.Serializable;

/**
 * 联系人：通讯录接口与本地 contact 表的字段
 */
public class Contact implements Serializable {

	/**
	 * Serialization compares this value when reading an instance back, so changing it makes
	 * contacts serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These three fields are protected, unlike the rest, so subclasses can read and write them
	 * directly.
	 */
	protected String userName;
	protected String idRemark;
	protected int userType;
	private String account;
	private String userId;
	private String imageUrl;
	private String mobile;
	private String remark;
	private boolean friend;
	/**
	 * isLocal is an int flag rather than a boolean.
	 */
	private int isLocal;
	/**
	 * The sort letter is only stored here; nothing in this class derives it from userName, so
	 * callers must set it.
	 */
	private String sortLetters;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIdRemark() {
		return idRemark;
	}

	public void setIdRemark(String idRemark) {
		this.idRemark = idRemark;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	public int getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(int isLocal) {
		this.isLocal = isLocal;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}

/*
 * Holds contact groups, each a list of BaseContact, plus a pending request count, with plain
 * getters and setters and no logic. Lists are stored and returned as given, so an unset group
 * reads as null.
 */
package com.lx.edu.model;

import java.util.List;

/**
 * 联系人实体
 */
public class Contacts {
	private List<BaseContact> allTeacherList;//通讯录列表
	private List<BaseContact> friendList;//好友列表
	/**
	 * The count is kept as a String, so callers must parse it before any arithmetic. It is null
	 * until set.
	 */
	private String newFriendCount;//好友请求个数
	private List<BaseContact> parentList;//家长列表
	private List<BaseContact> teacherList;//老师列表
	public List<BaseContact> getAllTeacherList() {
		return allTeacherList;
	}
	public List<BaseContact> getFriendList() {
		return friendList;
	}
	public String getNewFriendCount() {
		return newFriendCount;
	}
	public List<BaseContact> getParentList() {
		return parentList;
	}
	public List<BaseContact> getTeacherList() {
		return teacherList;
	}
	public void setAllTeacherList(List<BaseContact> allTeacherList) {
		this.allTeacherList = allTeacherList;
	}
	public void setFriendList(List<BaseContact> friendList) {
		this.friendList = friendList;
	}
	public void setNewFriendCount(String newFriendCount) {
		this.newFriendCount = newFriendCount;
	}
	public void setParentList(List<BaseContact> parentList) {
		this.parentList = parentList;
	}
	public void setTeacherList(List<BaseContact> teacherList) {
		this.teacherList = teacherList;
	}
	
	

}

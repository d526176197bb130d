/*
 * Read-only group record with getters only; the BaseContact member list is returned as stored, so
 * callers see and change that same list.
 */
package com.lx.edu.bean;

import com.lx.edu.model.BaseContact;

import java.util.List;

/**
 * 群组：id、群名、备注、创建人 id、成员
 */
public class Group {

	private String id;
	private String name;
	private String note;
	private String createUser;
	private List<BaseContact> user;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public String getCreateUser() {
		return createUser;
	}

	public List<BaseContact> getUser() {
		return user;
	}
}

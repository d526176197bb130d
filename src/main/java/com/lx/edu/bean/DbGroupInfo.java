/*
 * Plain holder for one group row with seven fields, each with a getter and a setter that store and
 * return values unchanged. Unset numbers stay 0 and unset strings stay null.
 */
package com.lx.edu.bean;

/**
 * 群组资料的一行（groupinfo 表）
 */
public class DbGroupInfo {

	private int id;
	private String group_id;
	/**
	 * A plain int set through its setter; nothing here keeps it in step with any member list.
	 */
	private int member_count;
	private long create_time;
	private String group_name;
	private String descr;
	private String login_account;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public int getMember_count() {
		return member_count;
	}

	public void setMember_count(int member_count) {
		this.member_count = member_count;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getLogin_account() {
		return login_account;
	}

	public void setLogin_account(String login_account) {
		this.login_account = login_account;
	}
}

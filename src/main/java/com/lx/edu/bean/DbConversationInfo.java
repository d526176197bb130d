/*
 * Plain holder for one conversation row with ten fields, each paired with a getter and a setter
 * that store and return the value unchanged. Nothing here validates any field: unset numbers stay
 * 0 and unset strings stay null.
 */
package com.lx.edu.bean;

/**
 * 会话列表的一行（conversation 表）
 */
public class DbConversationInfo {

	/**
	 * An int key that stays 0 until setId is called.
	 */
	private int id;
	private int type;
	private String conver_id;
	private String title;
	private String summary;
	private int cnt_new_msg;
	/**
	 * Stored as a long, like create_time in DbGroupInfo.
	 */
	private long refresh_time;
	private String remark;
	private String loginaccount;
	private String portrait;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getConver_id() {
		return conver_id;
	}

	public void setConver_id(String conver_id) {
		this.conver_id = conver_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getCnt_new_msg() {
		return cnt_new_msg;
	}

	public void setCnt_new_msg(int cnt_new_msg) {
		this.cnt_new_msg = cnt_new_msg;
	}

	public long getRefresh_time() {
		return refresh_time;
	}

	public void setRefresh_time(long refresh_time) {
		this.refresh_time = refresh_time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLoginaccount() {
		return loginaccount;
	}

	public void setLoginaccount(String loginaccount) {
		this.loginaccount = loginaccount;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
}

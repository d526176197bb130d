/*
 * Shared base for reply classes such as ContactGroupAddModel and HomeworkParentModel, which add
 * their own obj field.
 */
package com.lx.edu.bean;

/**
 * 接口返回的公共部分：是否成功及提示信息
 */
public class BaseClassModel {

	/**
	 * False until set.
	 */
	private boolean success;
	private String msg;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}

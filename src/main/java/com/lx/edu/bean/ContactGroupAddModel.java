/*
 * Adds the obj field to the success flag and message inherited from BaseClassModel.
 */
package com.lx.edu.bean;

/**
 * 创建群组接口的返回：obj 为新群组的ID
 */
public class ContactGroupAddModel extends BaseClassModel {
	private String obj;

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}
}

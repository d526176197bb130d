/*
 * Wraps a list of contact groups in the obj field on top of BaseClassModel.
 */
package com.lx.edu.bean;

import java.util.List;

public class ContactGroupModel extends BaseClassModel {
	private List<ContactGroupInfoData> obj;

	public List<ContactGroupInfoData> getObj() {
		return obj;
	}

	public void setObj(List<ContactGroupInfoData> obj) {
		this.obj = obj;
	}
}

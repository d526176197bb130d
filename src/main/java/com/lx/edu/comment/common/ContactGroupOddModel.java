/*
 * Adds a single ContactGroupInfoData field named obj, with a plain getter and setter, to
 * BaseClassModel.
 */
package com.lx.edu.comment.common;

import com.lx.edu.bean.BaseClassModel;
import com.lx.edu.bean.ContactGroupInfoData;

public class ContactGroupOddModel extends BaseClassModel {
	private ContactGroupInfoData obj;

	public ContactGroupInfoData getObj() {
		return obj;
	}

	public void setObj(ContactGroupInfoData obj) {
		this.obj = obj;
	}

}

/*
 * Carries a single selectable contact as its obj payload on top of BaseClassModel.
 */
package com.lx.edu.bean;

import com.lx.edu.contacts.SelectableContact;

public class ContactModel extends BaseClassModel {
	private SelectableContact obj;

	public SelectableContact getObj() {
		return obj;
	}

	public void setObj(SelectableContact obj) {
		this.obj = obj;
	}
}

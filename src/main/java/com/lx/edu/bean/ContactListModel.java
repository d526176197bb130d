/*
 * Carries a list of selectable contacts as its obj payload, alongside what BaseClassModel holds.
 */
package com.lx.edu.bean;

import com.lx.edu.contacts.SelectableContact;

import java.util.List;

public class ContactListModel extends BaseClassModel {
	private List<SelectableContact> obj;

	public List<SelectableContact> getObj() {
		return obj;
	}

	public void setObj(List<SelectableContact> obj) {
		this.obj = obj;
	}
}

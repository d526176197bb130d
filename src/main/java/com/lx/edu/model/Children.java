/*
 * Holds one child's name.
 */
package com.lx.edu.model;

/**
 * 家长的子女(UserModel.children 里的一项)
 */
public class Children {

	private String childName;

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}
}

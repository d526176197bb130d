/*
 * Holds one class's id, name and logo address; it is Serializable so it can be passed between
 * screens.
 */
package com.lx.edu.pscenter;

import java.io.Serializable;

/**
 * 班级
 */
public class ClassInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;		// 班级id
	private String name;	// 班级名称
	private String logo;	// 班级头像地址

	public ClassInfo() {
	}

	/**
	 * Leaves logo null.
	 */
	public ClassInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

}

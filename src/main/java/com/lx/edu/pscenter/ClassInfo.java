package com.lx.edu.pscenter;

import java.io.Serializable;

/**
 * 班级
 */
public class ClassInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;		// 班级id
	private String name;	// 班级名称

	public String getName() {
		return name;
	}

}

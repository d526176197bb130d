/*
 * A serializable subject with an id and a name. The empty constructor leaves both null, and
 * without setters only the two-argument constructor gives them values outside serialization.
 */
package com.lx.edu.pscenter;

import java.io.Serializable;

/**
 * 科目
 */
public class SubjectInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;		// 科目id
	private String name;	// 科目名称

	public SubjectInfo() {
	}

	public SubjectInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}

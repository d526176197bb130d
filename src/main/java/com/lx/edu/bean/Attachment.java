/*
 * Describes a file attachment by name and path, plus a flag marking whether it is newly added. The
 * two-argument constructor leaves isNew false; only the three-argument constructor or setNew can
 * set it.
 */
package com.lx.edu.bean;

public class Attachment {
	// 用于记录Attachment联表时，是否为新增附件
	private boolean isNew;

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	private String attName, attPath;

	public Attachment(String attName, String attPath) {
		super();
		this.attName = attName;
		this.attPath = attPath;
	}

	public Attachment(String attName, String attPath, boolean isNew) {
		super();
		this.attName = attName;
		this.attPath = attPath;
		this.isNew = isNew;
	}

	public String getAttName() {
		return attName;
	}

	public String getAttPath() {
		return attPath;
	}

	public void setAttName(String attName) {
		this.attName = attName;
	}

	public void setAttPath(String attPath) {
		this.attPath = attPath;
	}
}

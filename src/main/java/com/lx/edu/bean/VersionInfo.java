/*
 * Holds version metadata as six strings: date, fileId, name, note, patch and required. Each is
 * stored and returned unchanged; even required is a String, so callers interpret its text
 * themselves instead of receiving a boolean.
 */
package com.lx.edu.bean;

public class VersionInfo {
	private String date;
	private String fileId;
	private String name;
	private String note;
	private String patch;
	private String required;

	public String getDate() {
		return date;
	}
	public String getFileId() {
		return fileId;
	}
	public String getName() {
		return name;
	}
	public String getNote() {
		return note;
	}
	public String getPatch() {
		return patch;
	}

	public String getRequired() {
		return required;
	}

	public void setDate(String date) {
		this.date = date;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setPatch(String patch) {
		this.patch = patch;
	}
	public void setRequired(String required) {
		this.required = required;
	}
}

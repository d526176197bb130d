/*
 * Holds one attachment entry as four plain fields: a numeric type id with its display name, and a
 * file id with its file name. All are set and read through direct accessors.
 */
package com.lx.edu.bean;

public class Document {
	/**
	 * Defaults to 0 when never set.
	 */
	private int attachmentTypeId;
	private String attachmentTypeName;
	private String fileId;
	private String fileName;

	public int getAttachmentTypeId() {
		return attachmentTypeId;
	}

	public String getAttachmentTypeName() {
		return attachmentTypeName;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setAttachmentTypeId(int attachmentTypeId) {
		this.attachmentTypeId = attachmentTypeId;
	}

	public void setAttachmentTypeName(String attachmentTypeName) {
		this.attachmentTypeName = attachmentTypeName;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}

/*
 * Holds one content item: a kind, a timestamp and text. TYPE lists three kind codes, but setType
 * accepts any int, so nothing here ties type to those constants.
 */
package com.lx.edu.bean;

public class ApplicationContent {
	public static class TYPE {
		public static final int WELCOME = 1;
		public static final int SEND = 2;
		public static final int WEBVIEW = 3;
	}

	private int type;

	private long dateTime;

	private String textContext;

	public long getDateTime() {
		return dateTime;
	}

	public String getTextContext() {
		return textContext;
	}

	public int getType() {
		return type;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public void setTextContext(String textContext) {
		this.textContext = textContext;
	}

	public void setType(int type) {
		this.type = type;
	}
}

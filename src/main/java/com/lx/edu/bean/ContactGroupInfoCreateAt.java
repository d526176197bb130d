/*
 * Wraps a single long time value, which is 0 until setTime is called.
 */
package com.lx.edu.bean;

/**
 * 接口返回的时间
 */
public class ContactGroupInfoCreateAt {

	private long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}

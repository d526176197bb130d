/*
 * Pairs a local id with the user who liked; no setter checks its argument, so either value may be
 * null.
 */
package com.lx.edu.comment.common;

/**
 * 一个赞：本地编号和点赞的人
 */
public class FavortItem {
	private String id;
	private User user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}

/*
 * An immutable user record: the constructor sets all three values once, and the class provides
 * only getters.
 */
package com.lx.edu.comment.common;

/**
 * 朋友圈（班级空间动态）里的一个用户
 */
public class User {
	private String id;		// 用户id
	private String name;	// 名字
	private String headUrl;	// 头像地址

	public User(String id, String name, String headUrl) {
		this.id = id;
		this.name = name;
		this.headUrl = headUrl;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}
}

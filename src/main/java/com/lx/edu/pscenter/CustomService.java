/*
 * One service contact, read-only.
 */
package com.lx.edu.pscenter;

/**
 * 官方客服
 */
public class CustomService {
	/**
	 * Account on the chat service, separate from userId.
	 */
	private String account;		// 环信账号
	private String userId;		// 用户id
	private String imageUrl;	// 头像
	private String userName;	// 名字
	private String mobile;		// 手机号

	public String getAccount() {
		return account;
	}

	public String getUserId() {
		return userId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		return mobile;
	}

}

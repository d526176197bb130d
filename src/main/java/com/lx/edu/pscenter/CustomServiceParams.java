/*
 * Request body holding the token and the account.
 */
package com.lx.edu.pscenter;

/**
 * 官方客服列表的请求参数
 */
public class CustomServiceParams {
	private String token;		// 是成功登录的用户所对应的token
	private String account;		// 登录账号

	public void setToken(String token) {
		this.token = token;
	}

	public void setAccount(String account) {
		this.account = account;
	}

}

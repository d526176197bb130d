/*
 * Request parameters for changing the password.
 */
package com.lx.edu.pscenter;

/**
 * 修改密码的请求参数
 */
public class ResetPassword {

	private String account;
	private String oldPwd;
	private String newPwd;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
}

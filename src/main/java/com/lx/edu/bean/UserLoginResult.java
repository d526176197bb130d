/*
 * Bundles the parts of a login response: an employee and a user, both LoginUser, a string settings
 * map and a token.
 */
package com.lx.edu.bean;

import java.util.HashMap;
import java.util.Map;

public class UserLoginResult {
	public LoginUser employee;
	/**
	 * settings starts as an empty HashMap, so it stays non-null until setSettings passes null.
	 */
	public Map<String, String> settings = new HashMap<String, String>();
	public String token;
	public LoginUser user;
	
	/**
	 * getLoginUser and setLoginUser read and write the employee field, not user.
	 */
	public LoginUser getLoginUser(){
		return employee;
	}
	public Map<String, String> getSettings() {
		return settings;
	}
	public String getToken() {
		return token;
	}
	public LoginUser getUser() {
		return user;
	}
	public void setLoginUser(LoginUser employee){
		this.employee = employee;
	}

	public void setSettings(Map<String, String> settings) {
		this.settings = settings;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUser(LoginUser user) {
		this.user = user;
	}
}

package com.lx.edu.bean;

/**
 * 登录回复的 obj(LoginModel)；没有代码读它的字段。
 */
public class LoginData {
}

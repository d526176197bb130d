package com.lx.edu.bean;

/**
 * 登录用户(UserLoginResult 的 employee、user)；没有代码读它的字段。
 */
public class LoginUser {
}

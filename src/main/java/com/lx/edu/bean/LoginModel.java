/*
 * Carries the login result data as the obj payload of a BaseClassModel.
 */
package com.lx.edu.bean;

public class LoginModel extends BaseClassModel {
    private LoginData obj;

    public LoginData getObj() {
        return obj;
    }

    public void setObj(LoginData obj) {
        this.obj = obj;
    }
}

/*
 * Read-only wrapper of a user reply; firstLogin is false whenever the reply leaves it out, since a
 * boolean field defaults to false.
 */
package com.garlelio.sdk.bean;

/**
 * 登录、注册、绑定接口返回
 */
public class UserMsgBean {

    private UserInfoBean data; //用户信息

    private boolean firstLogin; //是否首次登录

    public UserInfoBean getData() {
        return data;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }
}

/*
 * Mutable user record with a setter for every field, so code can fill or update it after a login
 * reply is parsed. accountType and userType are plain ints whose meanings are listed beside them,
 * and nothing here checks their range.
 */
package com.garlelio.sdk.bean;

/**
 * 用户信息，也是登录返回中data的格式
 */
public class UserInfoBean {

    private int userId; //用户编号

    private String userName; //用户名

    /**
     * Holds whatever string the caller sets; nothing here hashes or clears it.
     */
    private String userPassword; //密码

    private int accountType; //账号类型 0用户名 1邮箱 2facebook 3其他

    private int userType; //用户类型 0游客 1正式用户

    /**
     * Meaningful for third-party account types; other types may leave it null.
     */
    private String thirdPartyId; //第三方编号

    /**
     * Null until an address is set; the bind-email listener sends the address but does not write
     * this field.
     */
    private String email; //绑定邮箱

    private String nickName; //昵称

    private String clientDate; //客户端日期

    private int appId; //游戏编号

    /**
     * A plain string; no expiry or refresh is held here.
     */
    private String token; //登录令牌

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getClientDate() {
        return clientDate;
    }

    public void setClientDate(String clientDate) {
        this.clientDate = clientDate;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

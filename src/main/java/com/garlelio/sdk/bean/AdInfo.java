/*
 * Plain mutable holder for two URL strings and four boolean flags. Each field is read and written
 * only through its own getter and setter, with no checks or derived values.
 */
package com.garlelio.sdk.bean;

public class AdInfo {
    private String loginUrl;
    private String pauseUrl;

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getPauseUrl() {
        return pauseUrl;
    }

    public void setPauseUrl(String pauseUrl) {
        this.pauseUrl = pauseUrl;
    }

    private boolean isShow;
    private boolean isLoading;

    private boolean isHasLogin;
    private boolean isHasPause;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isHasLogin() {
        return isHasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        isHasLogin = hasLogin;
    }

    public boolean isHasPause() {
        return isHasPause;
    }

    public void setHasPause(boolean hasPause) {
        isHasPause = hasPause;
    }

    /**
     * Sets the two URLs plus isShow and isLoading. isHasLogin and isHasPause keep their default
     * false until their setters are called.
     */
    public AdInfo(String loginUrl, String pauseUrl, boolean isShow, boolean isLoading) {
        this.loginUrl = loginUrl;
        this.pauseUrl = pauseUrl;
        this.isShow = isShow;
        this.isLoading = isLoading;
    }

    /**
     * Leaves both URLs null and all four flags false, so every value has to come from the setters.
     */
    public AdInfo(){

    }
}

/*
 * Describes one toolbar entry: two image strings, a name, an int flag, a rotate value and optional
 * callback, client and web URLs. Three constructors fill different subsets of fields. Any field a
 * constructor skips stays null, or zero for rotate, so readers must cope with missing values.
 * Flag, rotate and the three URLs have setters, while the images and name stay fixed once built.
 */
package com.garlelio.sdk.bean;

public class ToolBarBean {
    /**
     * Sets only the two images, name and flag, leaving rotate at 0 and callBackurl, btnClientUrl
     * and intentUrl null.
     */
    public ToolBarBean(String imageUrl, String httpImageUrl,String name,int flag) {
        this.imageUrl = imageUrl;
        this.flag = flag;
        this.httpImageUrl = httpImageUrl;
        this.name = name;
    }

    /**
     * Adds rotate, btnClientUrl and intentUrl on top of the basic four, but leaves callBackurl
     * null.
     */
    public ToolBarBean(String imageUrl, String httpImageUrl,String name,int flag,int rotate,String btnClientUrl,String intentUrl) {
        this.imageUrl = imageUrl;
        this.flag = flag;
        this.httpImageUrl = httpImageUrl;
        this.name = name;
        this.rotate = rotate;
        this.setBtnClientUrl(btnClientUrl);
        this.intentUrl = intentUrl;
    }

    /**
     * The argument order differs from the other constructors: callBackurl comes third, before name
     * and flag. Here btnClientUrl and intentUrl remain null.
     */
    public ToolBarBean(String imageUrl, String httpImageUrl,String callBackurl,String name,int flag,int rotate) {
        this.imageUrl = imageUrl;
        this.httpImageUrl = httpImageUrl;
        this.callBackurl = callBackurl;
        this.name = name;
        this.flag = flag;
        this.rotate = rotate;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public String getHttpImageUrl() {
        return httpImageUrl;
    }

    private String httpImageUrl;
    private String imageUrl;
    private String name;
    private int flag;
    private String callBackurl;
    private int rotate;

    private String btnClientUrl;//客户端跳转地址
    private String intentUrl; //对应的web地址

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getCallBackurl() {
        return callBackurl;
    }

    public void setCallBackurl(String callBackurl) {
        this.callBackurl = callBackurl;
    }

    public String getBtnClientUrl() {
        return btnClientUrl;
    }

    public void setBtnClientUrl(String btnClientUrl) {
        this.btnClientUrl = btnClientUrl;
    }

    public String getIntentUrl() {
        return intentUrl;
    }

    public void setIntentUrl(String intentUrl) {
        this.intentUrl = intentUrl;
    }
}

/*
 * Fixed after construction: the constructor sets all three kept fields and only getters follow, so
 * the server address, game id and key never change.
 */
package com.garlelio.sdk.bean;

/**
 * 游戏信息：SDK服务器地址、游戏编号和游戏密钥
 */
public class GameBean {

    private String url; //SDK服务器地址，以"/"结尾

    private int appId; //游戏编号

    private String appKey; //游戏密钥，用于签名

    /**
     * The fourth argument is always "" at the only caller and nothing reads it, so it is not kept.
     */
    public GameBean(String url, int appId, String appKey, String unused) {
        this.url = url;
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getUrl() {
        return url;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}

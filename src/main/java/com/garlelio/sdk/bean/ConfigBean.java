/*
 * Read-only holder for the pay switch and the channel icon address; payFlag is a plain int
 * compared against the codes listed beside it.
 */
package com.garlelio.sdk.bean;

/**
 * 支付配置接口返回，payments另行解析
 */
public class ConfigBean {

    private int payFlag; //支付开关 0只开Google Play 1允许时开第三方 3全部关闭 其他全部开启

    private String payImageUrl; //支付渠道图标地址

    public int getPayFlag() {
        return payFlag;
    }

    public String getPayImageUrl() {
        return payImageUrl;
    }
}

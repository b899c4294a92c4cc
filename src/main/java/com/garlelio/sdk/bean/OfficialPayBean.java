/*
 * Immutable row of the Google Play product list, pairing a sku with its display text; both are set
 * only in the constructor.
 */
package com.garlelio.sdk.bean;

/**
 * Google Play商品列表的一行
 */
public class OfficialPayBean {

    private String code; //商品编号，即sku

    private String payDetail; //显示文字：金额+货币=游戏币

    public OfficialPayBean(String code, String payDetail) {
        this.code = code;
        this.payDetail = payDetail;
    }

    public String getCode() {
        return code;
    }

    public String getPayDetail() {
        return payDetail;
    }
}

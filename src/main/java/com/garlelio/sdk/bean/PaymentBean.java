/*
 * Immutable pair of a payment method name and its type code, both fixed by the constructor; the
 * type numbers match those on GooglePlayBean, CardBean and WalletBean.
 */
package com.garlelio.sdk.bean;

/**
 * 支付方式
 */
public class PaymentBean {

    private String method; //支付方式名称

    private int type; //1 Google Play, 2 银行卡, 3 电子钱包

    public PaymentBean(String method, int type) {
        this.method = method;
        this.type = type;
    }

    public String getMethod() {
        return method;
    }

    public int getType() {
        return type;
    }
}

/*
 * Read-only product entry; amount and gameCurrency are strings, so formatted text passes through
 * unchanged and any arithmetic needs parsing first.
 */
package com.garlelio.sdk.bean;

/**
 * 商品信息
 */
public class ProductBean {

    private String productName; //商品编号，Google Play的sku

    private String amount; //金额

    private String currency; //货币

    private String gameCurrency; //游戏币

    public String getProductName() {
        return productName;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGameCurrency() {
        return gameCurrency;
    }
}

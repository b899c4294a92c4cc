/*
 * Read-only holder for the Google Play payment option: a method name, a title and the products
 * offered under it.
 */
package com.garlelio.sdk.bean;

import java.util.List;

/**
 * Google Play支付方式（type 1）
 */
public class GooglePlayBean {

    private String method; //支付方式名称

    private String title; //标题

    private List<ProductBean> items; //商品列表

    public String getMethod() {
        return method;
    }

    public String getTitle() {
        return title;
    }

    public List<ProductBean> getItems() {
        return items;
    }
}

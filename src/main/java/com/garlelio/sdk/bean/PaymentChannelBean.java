/*
 * Describes one payment channel with a name and two image strings, set once in the constructor and
 * exposed only through getters.
 */
package com.garlelio.sdk.bean;

/**
 * 支付渠道
 */
public class PaymentChannelBean {

    /**
     * Argument order is imageUrl, then httpImageUrl, then name. Swapping the first two still
     * compiles because both are String.
     */
    public PaymentChannelBean( String imageUrl,String httpImageUrl, String name) {
        this.imageUrl = imageUrl;
        this.httpImageUrl = httpImageUrl;
        this.name = name;
    }

    public String getHttpImageUrl() {
        return httpImageUrl;
    }

    private String httpImageUrl;
    private String imageUrl;
    private String name;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}

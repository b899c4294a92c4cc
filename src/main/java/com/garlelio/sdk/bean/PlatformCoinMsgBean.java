/*
 * Holds the result of a platform-coin balance query: MsgBean's code and message plus the remaining
 * balance, an amount, a coin-to-money rate and whether buying is allowed. The three numeric values
 * are kept as the Strings passed in, and only isBuy can change later.
 */
package com.garlelio.sdk.bean;

/**
 * 查询平台币余额
 */

public class PlatformCoinMsgBean extends MsgBean {
    public PlatformCoinMsgBean(int code, String msg, String remain,String money,String productCoin,Boolean isBuy) {
        super(code, msg);
        this.remain = remain;
        this.money = money;
        this.productCoin = productCoin;
        this.isBuy = isBuy;
    }
    private String remain;  //平台币剩余余额

    private String money; //获得多少平台币

    private String productCoin;//几个平台币换1元

    /**
     * A boxed Boolean, so it may be null. Unboxing getIsBuy() into a boolean in that case throws
     * NullPointerException.
     */
    private Boolean isBuy;//是否可以购买平台币
    public String getRemain() {
        return remain;
    }
    public String getMoney() {
        return money;
    }

    public String getProductCoin() {
        return productCoin;
    }

    public Boolean getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(Boolean isBuy) {
        this.isBuy = isBuy;
    }
}

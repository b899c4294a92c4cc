/*
 * Mutable record of one recharge, with a getter and setter for each field. Unlike
 * OrderListMsgBean.Order, it also carries appId and userId, which tie a stored row to a game and a
 * user.
 */
package com.garlelio.sdk.bean;

/**
 * 充值记录，存于本地数据库
 */
public class OrderHistory {

    private int appId; //游戏编号

    private int userId; //用户编号

    private String transactionId; //订单号

    /**
     * Kept as text, so nothing here rounds it; parse it where arithmetic is needed.
     */
    private String amount; //金额

    private String currency; //货币

    /**
     * Channel, status and chargingType are bare ints; nothing here checks their range.
     */
    private int channel; //支付渠道

    private int status; //订单状态

    private int chargingType; //充值类型

    /**
     * Stored as text with no format check, so sorting by it works only if every writer uses one
     * format.
     */
    private String clientDate; //下单日期

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChargingType() {
        return chargingType;
    }

    public void setChargingType(int chargingType) {
        this.chargingType = chargingType;
    }

    public String getClientDate() {
        return clientDate;
    }

    public void setClientDate(String clientDate) {
        this.clientDate = clientDate;
    }
}

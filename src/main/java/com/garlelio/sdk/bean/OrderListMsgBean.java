/*
 * Wraps the order list reply. Each Order has the same seven fields as OrderHistory minus appId and
 * userId, so copying an order into the local record means setting those two separately.
 */
package com.garlelio.sdk.bean;

import java.util.List;

/**
 * 订单列表接口返回
 */
public class OrderListMsgBean {

    /**
     * Null if the reply has no data field, since nothing initializes it.
     */
    private List<Order> data; //订单列表

    public List<Order> getData() {
        return data;
    }

    /**
     * 订单
     */
    public static class Order {

        private String transactionId; //订单号

        private String amount; //金额

        private String currency; //货币

        private int channel; //支付渠道

        private int status; //订单状态

        private int chargingType; //充值类型

        private String clientDate; //下单日期

        public String getTransactionId() {
            return transactionId;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public int getChannel() {
            return channel;
        }

        public int getStatus() {
            return status;
        }

        public int getChargingType() {
            return chargingType;
        }

        public String getClientDate() {
            return clientDate;
        }
    }
}

/*
 * Data holder for the point-card payment option: a title, its product list and the cards on offer.
 * It has no setters or constructor, so the private fields can only be filled by reflection-based
 * binding such as Gson, and any field missing from the input stays null.
 */
package com.garlelio.sdk.bean;

import java.util.List;

/**
 * 点卡支付方式（type 2）
 */
public class CardBean {

    private String title; //标题

    private List<ProductBean> items; //商品列表

    private List<Card> cardItems; //点卡列表

    public String getTitle() {
        return title;
    }

    public List<ProductBean> getItems() {
        return items;
    }

    public List<Card> getCardItems() {
        return cardItems;
    }

    /**
     * 点卡
     */
    public static class Card {

        private String cardCode; //卡类型编号，数字

        private String cardName; //卡名称

        private int channel; //支付渠道

        private int showMethod; //0 网页支付，其他 输入序列号和密码

        public String getCardCode() {
            return cardCode;
        }

        public String getCardName() {
            return cardName;
        }

        public int getChannel() {
            return channel;
        }

        public int getShowMethod() {
            return showMethod;
        }
    }
}

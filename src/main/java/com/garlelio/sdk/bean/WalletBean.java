/*
 * Holds the e-wallet payment option as a list of wallets; each Wallet mirrors CardBean.Card, with
 * a code, name, channel and display method.
 */
package com.garlelio.sdk.bean;

import java.util.List;

/**
 * 电子钱包支付方式（type 3）
 */
public class WalletBean {

    /**
     * Null if the reply leaves it out, since it has no initializer.
     */
    private List<Wallet> walletList; //钱包列表

    public List<Wallet> getWalletList() {
        return walletList;
    }

    /**
     * 电子钱包
     */
    public static class Wallet {

        private String walletCode; //钱包编号，数字

        private String walletName; //钱包名称

        private int channel; //支付渠道

        private int showMethod; //0 网页支付

        public String getWalletCode() {
            return walletCode;
        }

        public String getWalletName() {
            return walletName;
        }

        public int getChannel() {
            return channel;
        }

        public int getShowMethod() {
            return showMethod;
        }
    }
}

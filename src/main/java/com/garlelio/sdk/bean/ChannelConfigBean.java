/*
 * Holds the channel keys and the product id list. With only getters and no constructor, the fields
 * are filled by reflection-based parsing of the config text, and a missing entry stays null.
 */
package com.garlelio.sdk.bean;

import java.util.List;

/**
 * 渠道配置，读自assets/channels_<appId>.txt
 */
public class ChannelConfigBean {

    private Channel channel; //统计渠道的key

    /**
     * Null when the config has no list, since nothing here sets a default; check it before
     * iterating.
     */
    private List<String> product; //Google Play商品编号

    public Channel getChannel() {
        return channel;
    }

    public List<String> getProduct() {
        return product;
    }

    /**
     * 各统计渠道的key，空字符串表示不启用
     */
    public static class Channel {

        /**
         * Every key is a String and nothing here validates them, so callers must test for null as
         * well as blank.
         */
        private String talkingdata;

        private String appsFlyer;

        private String facebook;

        /**
         * The id and the signature are separate fields; one being set does not mean the other is.
         */
        private String charboostAppId;

        private String charboostAppSignature;

        private String eway;

        private String mobvistaSDKAppId;

        private String adMobId;

        private String adMobValue;

        public String getTalkingdata() {
            return talkingdata;
        }

        public String getAppsFlyer() {
            return appsFlyer;
        }

        public String getFacebook() {
            return facebook;
        }

        public String getCharboostAppId() {
            return charboostAppId;
        }

        public String getCharboostAppSignature() {
            return charboostAppSignature;
        }

        public String getEway() {
            return eway;
        }

        public String getMobvistaSDKAppId() {
            return mobvistaSDKAppId;
        }

        public String getAdMobId() {
            return adMobId;
        }

        public String getAdMobValue() {
            return adMobValue;
        }
    }
}

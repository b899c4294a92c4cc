/*
 * Carries the result of the initialization configuration call, inheriting a code and message from
 * MsgBean and adding a text map, hot-zone buttons, login methods, a platform-coin flag, product
 * ids and a verify string. The static nested classes HandlerBtn and LoginMethod describe the
 * entries of the two lists. Every value arrives through the constructor and is stored by reference
 * as given, so the map and lists are shared with whoever built the bean. Nothing checks for null
 * or empty collections, so readers must handle those cases themselves.
 */
package com.garlelio.sdk.bean;

import java.util.List;
import java.util.Map;

/**
 * 初始化配置接口回调
 */

public class InitConfigBean extends MsgBean {

    /**
     * Hands code and msg to MsgBean first, then stores each argument. The parameter
     * isShowPlatformCoin lands in the field showPlatformCoin, and verify goes through setVerify,
     * which is a plain assignment.
     */
    public InitConfigBean(int code, String msg, Map<String, String> messages,List<HandlerBtn> handlerBtns,List<LoginMethod> loginMethods,boolean isShowPlatformCoin,List<String> products,String verify) {
        super(code, msg);
        this.messages = messages;
        this.handlerBtns = handlerBtns;
        this.loginMethods = loginMethods;
        this.showPlatformCoin = isShowPlatformCoin;
        this.products = products;
        this.setVerify(verify);
    }

    //是否需要显示平台币

    private boolean showPlatformCoin;

    //文本信息
    private  Map<String, String> messages;
    //热区信息
    private  List<HandlerBtn> handlerBtns;

    //登录方式信息
    private  List<LoginMethod> loginMethods;

    //产品信息
    private List<String> products;

    /**
     * Kept exactly as passed in; this class never reads, parses or checks it.
     */
    private String verify;

    public boolean isShowPlatformCoin() {
        return showPlatformCoin;
    }

    public void setShowPlatformCoin(boolean showPlatformCoin) {
        this.showPlatformCoin = showPlatformCoin;
    }

    /**
     * Returns the stored map itself rather than a copy, so a change made through it is visible to
     * every holder of this bean.
     */
    public Map<String, String> getMessages() {
        return messages;
    }

    public void setMessages(Map<String, String> messages) {
        this.messages = messages;
    }

    public List<HandlerBtn> getHandlerBtns() {
        return handlerBtns;
    }

    public void setHandlerBtns(List<HandlerBtn> handlerBtns) {
        this.handlerBtns = handlerBtns;
    }

    public List<LoginMethod> getLoginMethods() {
        return loginMethods;
    }

    public void setLoginMethods(List<LoginMethod> loginMethods) {
        this.loginMethods = loginMethods;
    }

    public List<String> getProducts() {
        return products;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    //热区信息

    public static class HandlerBtn{
        /**
         * All nine HandlerBtn fields have setters, so a button's look, target and rotation can be
         * changed after construction.
         */
        private  String btnName;//按钮名称
        private  String btnNormalIcon;//外显图标 (normal）
        private  String btnNormalPressIcon;//按下图标(normal)
        private  String btnRedIcon;//外显图标(有红点)
        private  String btnRedPressIcon;//按下图标(red)
        private  String btnUrl;//跳转地址
        /**
         * An int rather than a boolean; this class does not decide which values mean the red dot
         * is shown, so that rule lives with the caller.
         */
        private  int showRedSpots;//是否显示红点
        private int rotate;
        private String btnClientUrl;

        /**
         * Stores all nine values unchanged, in parameter order; btnClientUrl goes through its
         * setter, which only assigns.
         */
        public HandlerBtn(String btnName, String btnNormalIcon, String btnNormalPressIcon, String btnRedIcon, String btnRedPressIcon, String btnUrl, int showRedSpots,int rotate,String btnClientUrl) {
            this.btnName = btnName;
            this.btnNormalIcon = btnNormalIcon;
            this.btnNormalPressIcon = btnNormalPressIcon;
            this.btnRedIcon = btnRedIcon;
            this.btnRedPressIcon = btnRedPressIcon;
            this.btnUrl = btnUrl;
            this.showRedSpots = showRedSpots;
            this.rotate = rotate;
            this.setBtnClientUrl(btnClientUrl);
        }

        public String getBtnName() {
            return btnName;
        }

        public String getBtnNormalPressIcon() {
            return btnNormalPressIcon;
        }

        public String getBtnNormalIcon() {
            return btnNormalIcon;
        }

        public String getBtnRedIcon() {
            return btnRedIcon;
        }

        public String getBtnRedPressIcon() {
            return btnRedPressIcon;
        }

        public String getBtnUrl() {
            return btnUrl;
        }

        public int getShowRedSpots() {
            return showRedSpots;
        }

        public void setBtnName(String btnName) {
            this.btnName = btnName;
        }

        public void setShowRedSpots(int showRedSpots) {
            this.showRedSpots = showRedSpots;
        }

        public void setBtnUrl(String btnUrl) {
            this.btnUrl = btnUrl;
        }

        public void setBtnRedPressIcon(String btnRedPressIcon) {
            this.btnRedPressIcon = btnRedPressIcon;
        }

        public void setBtnRedIcon(String btnRedIcon) {
            this.btnRedIcon = btnRedIcon;
        }

        public void setBtnNormalPressIcon(String btnNormalPressIcon) {
            this.btnNormalPressIcon = btnNormalPressIcon;
        }

        public void setBtnNormalIcon(String btnNormalIcon) {
            this.btnNormalIcon = btnNormalIcon;
        }

        public int getRotate() {
            return rotate;
        }

        public void setRotate(int rotate) {
            this.rotate = rotate;
        }

        public String getBtnClientUrl() {
            return btnClientUrl;
        }

        public void setBtnClientUrl(String btnClientUrl) {
            this.btnClientUrl = btnClientUrl;
        }
    }
    //登录方式信息
    public static class LoginMethod{
        /**
         * Stores the six values as given, with rotate passed through setRotate. Rotate is the only
         * field with a setter, so the other five cannot change after construction.
         */
        public LoginMethod(String loginMethod, String iconUrl, String loginUrl,String callBackUrl,int rotate,int index) {
            this.loginMethod = loginMethod;
            this.iconUrl = iconUrl;
            this.loginUrl = loginUrl;
            this.callBackUrl = callBackUrl;
            this.index = index;
            this.setRotate(rotate);
        }

        private  String loginMethod;
        private  String iconUrl;
        private  String loginUrl;
        private  String callBackUrl;
        /**
         * Taken as supplied; nothing here sorts by it or rejects duplicates or gaps, so two
         * methods may share an index.
         */
        private  int index;

        private int rotate;

        public String getLoginMethod() {
            return loginMethod;
        }

        public int getIndex() {
            return index;
        }

        public String getCallBackUrl() {
            return callBackUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getLoginUrl() {
            return loginUrl;
        }

        public int getRotate() {
            return rotate;
        }

        public void setRotate(int rotate) {
            this.rotate = rotate;
        }

    }
}

/*
 * Role and order details for one purchase. Every field except exinfo has a setter, so the others
 * can be set in code before the object is serialized, while exinfo can only come from deserialized
 * JSON.
 */
package com.garlelio.sdk.bean;

/**
 * 游戏角色信息，Google Play支付时以Gson作为developer payload往返，字段名不可改
 */
public class RoleBean {

    private int userId; //用户编号

    private String gameOrderId; //游戏方订单号

    private String gameZoneId; //游戏区服

    private String level; //角色等级

    private String roleId; //角色ID

    private String transactionId; //SDK订单号

    /**
     * Has no setter, so it stays null on an object built with new.
     */
    private String exinfo; //扩展信息

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameZoneId() {
        return gameZoneId;
    }

    public void setGameZoneId(String gameZoneId) {
        this.gameZoneId = gameZoneId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getExinfo() {
        return exinfo;
    }
}

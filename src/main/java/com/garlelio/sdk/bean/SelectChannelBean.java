/*
 * Single-field holder whose name can only be filled by reflection, because it has no setter.
 */
package com.garlelio.sdk.bean;

/**
 * 选择渠道对话框的一项
 */
public class SelectChannelBean {

    private String name; //渠道名称

    public String getName() {
        return name;
    }
}

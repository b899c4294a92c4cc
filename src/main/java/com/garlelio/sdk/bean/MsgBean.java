/*
 * Serializable pair of a code and a message; only the code has a getter, so msg is carried but
 * never read through this class.
 */
package com.garlelio.sdk.bean;

import java.io.Serializable;

/**
 * 服务器返回的基本信息，每个返回都带code
 */
public class MsgBean implements Serializable {

    private int code; //返回码，200为成功

    private String msg; //返回信息

    public MsgBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }
}

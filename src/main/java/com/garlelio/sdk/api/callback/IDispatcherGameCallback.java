package com.garlelio.sdk.api.callback;

import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.UserInfoBean;

/**
 * 分发的返回给游戏的消息
 */
public interface IDispatcherGameCallback {
    /**
     * 初始化sdk结果
     * @param isSuccess 是否成功
     */
    void onInitSuccess(boolean isSuccess);


    /**
     * 登陆结果
     * @param userInfo 用户信息
     */
    void onLogin(UserInfoBean userInfo);

    /**
     * 角色信息
     */
    RoleBean onRoleInfo();

    /**
     * 切换账号返回
     */
    void onSwitchAccount();

    /**
     * 游戏退出
     */
    void exit();

    /**
     * 关闭浮标／人脸识别
     */
    void onCloseSdkWindow(boolean isClosePrivacy);


}

package com.garlelio.sdk.api.callback;

/**
 * SDK请求结果的回调，在网络线程上调用
 */
public interface IDispatcherCallback {
    /**
     * 请求完成
     * @param requestType 请求类型
     * @param result 服务器返回内容
     */
    void onFinished(int requestType, String result);

    /**
     * 请求失败
     * @param requestType 请求类型
     * @param code 提示信息的字符串资源id
     */
    void onFault(int requestType, int code);
}

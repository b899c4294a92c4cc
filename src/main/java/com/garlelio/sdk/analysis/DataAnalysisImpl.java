package com.garlelio.sdk.analysis;

import android.app.Activity;

import java.util.List;

/**
 * 数据统计
 */
public interface DataAnalysisImpl {
	/**
	 * 初始化统计
	 */
	void onInit(Activity context);

	/**
	 * 注册统计
	 */
	void onRegister(int register_type, Activity context);

	/**
	 * 登录统计
	 */
	void onLogin(int login_type, Activity context);

	/**
	 * 支付统计
	 */
	void onPay(int type, String orderno, double money, String currency, Activity context);

	/**
	 * Google Play商品编号
	 */
	List<String> getProductInfos();
}

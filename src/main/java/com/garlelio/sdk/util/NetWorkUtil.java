/*
 * Answers network questions from the active connection reported by ConnectivityManager: whether
 * any network or Wi-Fi is connected, and whether third-party payment should be shown. All three
 * checks share getActiveNetworkInfo.
 */
package com.garlelio.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkUtil {

	/**
	 * 当前是否通过 Wi-Fi 连网
	 */
	public static boolean isWifiConnect(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 当前是否有可用网络
	 */
	public static boolean isNetworkConnect(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * payFlag 为 PAY_FLAG_3G 时是否打开第三方支付：通过本国移动运营商（MCC 为
	 * COUNTRY_MOBILE_OPERATORS）的移动网络（3G）上网时关闭，其他情况打开
	 */
	public static boolean isShowThirdPay(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Wi-Fi, no network, or a disconnected network all skip this branch and return true; only
		// a connected mobile network consults the operator.
		if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = phone.getNetworkOperator();
			return !(operator != null && operator.startsWith(ConstantUtil.COUNTRY_MOBILE_OPERATORS));
		}
		return true;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when no network is active, which every caller treats as not connected.
		return manager.getActiveNetworkInfo();
	}
}

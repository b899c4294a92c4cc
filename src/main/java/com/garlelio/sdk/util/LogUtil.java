/*
 * Debug logging wrapper that drops every message unless ConstantUtil.DEBUG is true.
 */
package com.garlelio.sdk.util;

import android.util.Log;

public class LogUtil {

	/**
	 * 调试日志，只在 ConstantUtil.DEBUG 打开时输出
	 */
	public static void d(String tag, String msg) {
		if (ConstantUtil.DEBUG) {
			Log.d(tag, msg);
		}
	}
}

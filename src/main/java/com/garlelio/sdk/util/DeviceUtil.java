/*
 * Reads device identifiers, and values from the app's own package info and manifest meta-data,
 * turning lookup failures into a fixed fallback.
 */
package com.garlelio.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtil {
	
	/**
	 * 设备mac地址
	 */
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macStr = info.getMacAddress();
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Plain concatenation, so a missing part appears as the text "null", for example "null#"
		// followed by the ID.
		return macStr + "#" + android_id;
	}

	/**
	 * 设备唯一表示
	 */
	public static String getDeviceId(Context context){
		TelephonyManager phone=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String DeviceId = phone.getDeviceId();
		return DeviceId;
	}
	
	/**
	 * 获取版本号
	 */
	public static String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			// Any failure, such as an unknown package name, gives an empty string; a package
			// without a versionName still returns null.
			return "";
		}
	}

	/**
	 *获取游戏渠道id
	 * 找不到，返回-1
	 */
	public static int getChannelID(Context context) {
		try{
			PackageManager manager = context.getPackageManager();
			ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// -1 comes only from an exception, for example a manifest with no meta-data at all;
			// meta-data lacking channelID gives Bundle's default of 0.
			return info.metaData.getInt("channelID");
		}catch (Exception e){
			return -1;
		}
	}

	public static String getAdvChannel(Context context) {
		try{
			PackageManager manager = context.getPackageManager();
			ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key gives null here, while missing meta-data gives the empty string.
			return info.metaData.getString("advChannel");
		}catch (Exception e){
			return "";
		}
	}

}

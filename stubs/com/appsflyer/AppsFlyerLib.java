/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib, old static API), which cannot be had here.
 * Each call is kept in trackers.TrackerCalls and logged; nothing is sent.
 */
package com.appsflyer;

import android.content.Context;

import trackers.TrackerCalls;

public class AppsFlyerLib {

	public static void setAppsFlyerKey(String key) {
		TrackerCalls.record("AppsFlyerLib", "setAppsFlyerKey(" + key + ")");
	}

	public static void sendTracking(Context context) {
		TrackerCalls.record("AppsFlyerLib", "sendTracking()");
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		TrackerCalls.record("AppsFlyerLib", "sendTrackingWithEvent(" + eventName + ", " + eventValue + ")");
	}

	public static void setCurrencyCode(String currencyCode) {
		TrackerCalls.record("AppsFlyerLib", "setCurrencyCode(" + currencyCode + ")");
	}
}

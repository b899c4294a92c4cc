/*
 * Stand-in for TalkingData Ad Tracking (com.tendcloud.appcpa.TalkingDataAppCpa), which cannot be had here.
 * Each call is kept in trackers.TrackerCalls and logged; nothing is sent.
 */
package com.tendcloud.appcpa;

import android.content.Context;

import trackers.TrackerCalls;

public class TalkingDataAppCpa {

	public static void init(Context context, String appKey, String channelId) {
		TrackerCalls.record("TalkingDataAppCpa", "init(" + appKey + ", " + channelId + ")");
	}

	public static void onRegister(String account) {
		TrackerCalls.record("TalkingDataAppCpa", "onRegister(" + account + ")");
	}

	public static void onLogin(String account) {
		TrackerCalls.record("TalkingDataAppCpa", "onLogin(" + account + ")");
	}

	public static void onPay(String account, String orderId, int amount, String currencyType) {
		TrackerCalls.record("TalkingDataAppCpa", "onPay(" + account + ", " + orderId + ", " + amount + ", " + currencyType + ")");
	}
}

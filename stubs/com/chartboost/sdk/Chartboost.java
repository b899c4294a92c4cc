/*
 * Stand-in for the Chartboost SDK (com.chartboost.sdk.Chartboost, 3.x shared-instance API), which cannot be
 * had here. Each call is kept in trackers.TrackerCalls and logged; nothing is sent.
 */
package com.chartboost.sdk;

import android.app.Activity;

import trackers.TrackerCalls;

public class Chartboost {

	private static Chartboost sharedChartboost;

	public static synchronized Chartboost sharedChartboost() {
		if (sharedChartboost == null) {
			sharedChartboost = new Chartboost();
		}
		return sharedChartboost;
	}

	/** The delegate is a ChartboostDelegate in the real SDK; the code passes null. */
	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		TrackerCalls.record("Chartboost", "onCreate(" + appId + ", " + appSignature + ")");
	}

	public void onStart(Activity activity) {
		TrackerCalls.record("Chartboost", "onStart()");
	}

	public void startSession() {
		TrackerCalls.record("Chartboost", "startSession()");
	}
}

/*
 * Stand-in for the Facebook Android SDK 3.x app events logger (com.facebook.AppEventsLogger), which cannot
 * be had here. Each call is kept in trackers.TrackerCalls and logged; nothing is sent.
 */
package com.facebook;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

import trackers.TrackerCalls;

public class AppEventsLogger {

	private final String applicationId;

	private AppEventsLogger(String applicationId) {
		this.applicationId = applicationId;
	}

	public static void activateApp(Context context, String applicationId) {
		TrackerCalls.record("AppEventsLogger", "activateApp(" + applicationId + ")");
	}

	public static AppEventsLogger newLogger(Context context, String applicationId) {
		return new AppEventsLogger(applicationId);
	}

	public void logEvent(String eventName, Bundle parameters) {
		TrackerCalls.record("AppEventsLogger", "logEvent(" + applicationId + ", " + eventName + ", " + parameters + ")");
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
		TrackerCalls.record("AppEventsLogger", "logPurchase(" + applicationId + ", " + purchaseAmount + ", " + currency + ")");
	}
}

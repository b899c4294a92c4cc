/*
 * Stand-in for the AppsFlyer SDK's install receiver (com.appsflyer.MultipleInstallBroadcastReceiver), which cannot be had here.
 * Each install broadcast it gets is kept in trackers.TrackerCalls and logged; nothing is sent.
 */
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import trackers.TrackerCalls;

public class MultipleInstallBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TrackerCalls.record("MultipleInstallBroadcastReceiver", "onReceive(" + intent.toUri(0) + ")");
	}
}

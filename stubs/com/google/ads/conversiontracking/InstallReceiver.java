/*
 * Stand-in for the AdWords conversion tracking SDK's install receiver (com.google.ads.conversiontracking.InstallReceiver), which cannot be had here.
 * Each install broadcast it gets is kept in trackers.TrackerCalls and logged; nothing is sent.
 */
package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import trackers.TrackerCalls;

public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TrackerCalls.record("InstallReceiver", "onReceive(" + intent.toUri(0) + ")");
	}
}

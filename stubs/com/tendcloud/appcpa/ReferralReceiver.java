/*
 * Stand-in for TalkingData Ad Tracking's install referrer receiver (com.tendcloud.appcpa.ReferralReceiver), which cannot be had here.
 * Each install broadcast it gets is kept in trackers.TrackerCalls and logged; nothing is sent.
 */
package com.tendcloud.appcpa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import trackers.TrackerCalls;

public class ReferralReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TrackerCalls.record("ReferralReceiver", "onReceive(" + intent.toUri(0) + ")");
	}
}

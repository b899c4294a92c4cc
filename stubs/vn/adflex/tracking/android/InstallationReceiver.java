/*
 * Stand-in for the AdFlex tracker's install receiver (vn.adflex.tracking.android.InstallationReceiver), which cannot be had here.
 * Each install broadcast it gets is kept in trackers.TrackerCalls and logged; nothing is sent.
 */
package vn.adflex.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import trackers.TrackerCalls;

public class InstallationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// toUri(0) writes the intent's action, data and extras as one text.
		TrackerCalls.record("InstallationReceiver", "onReceive(" + intent.toUri(0) + ")");
	}
}

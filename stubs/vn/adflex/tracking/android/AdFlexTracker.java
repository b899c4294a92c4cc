/*
 * Stand-in for the AdFlex tracker (vn.adflex.tracking.android.AdFlexTracker), which cannot be had here.
 * Each call is kept in trackers.TrackerCalls and logged; nothing is sent.
 */
package vn.adflex.tracking.android;

import android.content.Context;

import trackers.TrackerCalls;

public class AdFlexTracker {

	private static AdFlexTracker instance;

	/**
	 * The context is ignored; one instance serves every caller.
	 */
	public static synchronized AdFlexTracker getInstance(Context context) {
		if (instance == null) {
			instance = new AdFlexTracker();
		}
		return instance;
	}

	public void setApId(String apId) {
		TrackerCalls.record("AdFlexTracker", "setApId(" + apId + ")");
	}

	public void track() {
		TrackerCalls.record("AdFlexTracker", "track()");
	}
}

/*
 * Stand-in for the Vstar tracker (com.evlato.vstar.VstarTracker), the third-party tracker of the
 * "mobvistaSDK" ad channel, which is not in the tree. Each call is kept in trackers.TrackerCalls and
 * logged; nothing is sent.
 */
package com.evlato.vstar;

import android.content.Context;

import trackers.TrackerCalls;

public class VstarTracker {

	public static void init(Context context) {
		TrackerCalls.record("VstarTracker", "init()");
	}

	public static void trackInstallEvent(Context context) {
		TrackerCalls.record("VstarTracker", "trackInstallEvent()");
	}

	public static void trackRegistrationEvent(Context context, String type, String roleId) {
		TrackerCalls.record("VstarTracker", "trackRegistrationEvent(" + type + ", " + roleId + ")");
	}

	public static void trackLoginEvent(Context context, String type, String roleId) {
		TrackerCalls.record("VstarTracker", "trackLoginEvent(" + type + ", " + roleId + ")");
	}
}

/*
 * Shared recorder of the tracker stand-ins (AppsFlyer, Chartboost, TalkingData, AdWords conversion
 * tracking, AdFlex, Vstar, Facebook app events), whose SDKs cannot be had here. Each call is kept, oldest
 * first, as "Tracker.call", and logged; nothing is sent.
 */
package trackers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TrackerCalls {

	/** Every tracker call so far, as "Tracker.call(arguments)", oldest first. */
	public static final List<String> calls = new ArrayList<String>();

	/**
	 * Synchronized, so calls from several threads append one at a time.
	 */
	public static synchronized void record(String tracker, String call) {
		calls.add(tracker + "." + call);
		Log.i(tracker, call);
	}
}

/*
 * Stand-in for the AdWords conversion tracking SDK (com.google.ads.conversiontracking.AdWordsConversionReporter),
 * which cannot be had here. Each call is kept in trackers.TrackerCalls and logged; nothing is sent.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

import trackers.TrackerCalls;

public class AdWordsConversionReporter {

	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
		TrackerCalls.record("AdWordsConversionReporter", "reportWithConversionId(" + conversionId + ", " + label + ", " + value + ", " + isRepeatable + ")");
	}
}

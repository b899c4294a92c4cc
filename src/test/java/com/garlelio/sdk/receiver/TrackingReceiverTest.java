/*
 * Sends the platform's install-referrer broadcast and lists which receivers pass it on to the
 * trackers, read from TrackerCalls.calls. The app's advChannel metadata decides which receivers
 * take part, and each case sets it before broadcasting.
 */
package com.garlelio.sdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import trackers.TrackerCalls;

@RunWith(RobolectricTestRunner.class)
public class TrackingReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void anInstallReferrerReachesTheTrackersOfTheManifestsChannel() {
		assertEquals(Arrays.asList("MultipleInstallBroadcastReceiver.onReceive(referrer=utm_source%3Dads)",
				"ReferralReceiver.onReceive(referrer=utm_source%3Dads)"), installFrom("utm_source=ads"));
	}

	@Test
	public void adflexAnd88boxChannelsAddTheirOwnReceivers() {
		setAdvChannel("adflex");
		assertEquals(Arrays.asList("InstallationReceiver.onReceive(referrer=a)", "ReferralReceiver.onReceive(referrer=a)"),
				installFrom("a"));
		setAdvChannel("88box");
		assertEquals(Arrays.asList("MultipleInstallBroadcastReceiver.onReceive(referrer=b)",
				"ReferralReceiver.onReceive(referrer=b)", "InstallReceiver.onReceive(referrer=b)"), installFrom("b"));
	}

	/** Google Play's install broadcast with that referrer; returns the tracker calls it made, the referrer only. */
	private List<String> installFrom(String referrer) {
		TrackerCalls.calls.clear();
		// Idling the main looper delivers the broadcast before the calls are read.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		shadowOf(Looper.getMainLooper()).idle();
		// Each call logs the intent in URI form; the regex keeps only the referrer extra, so
		// "(#Intent;action=...;S.referrer=utm_source%3Dads;end)" becomes
		// "(referrer=utm_source%3Dads)", where "=" shows as %3D because the value is URI-encoded.
		return TrackerCalls.calls.stream().map(call -> call.replaceAll("\\(#Intent;.*;S\\.(referrer=[^;]*);end\\)", "($1)"))
				.collect(Collectors.toList());
	}

	private void setAdvChannel(String channel) {
		// The channel is read from the package's metadata, which Robolectric lets the test change
		// in place.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("advChannel", channel);
	}
}

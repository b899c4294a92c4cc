/*
 * Checks what the SDK's analysis reports to the trackers, reading the calls gathered as strings in
 * TrackerCalls.calls. The list is cleared before each phase, so every comparison covers only that
 * phase, and in order. One test covers start-up and then the register, login and pay events. The
 * others change the app's metadata before start-up to show how advChannel and AppId decide which
 * trackers are used at all.
 */
package com.garlelio.sdk.analysis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.garlelio.sdk.api.TorveRiaSDK;

import gods.qianqi.AppRun;
import gods.qianqi.GameHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;
import trackers.TrackerCalls;

@RunWith(RobolectricTestRunner.class)
public class ChannelDataAnalysisTest {

	@Test
	public void initRegisterLoginAndAPaidOrderReachTheTrackers() throws Exception {
		SdkServer server = AppRun.host();
		// Cleared before the game starts, so the list below holds start-up calls only.
		TrackerCalls.calls.clear();
		Activity game = AppRun.startGame();
		// Every tracker is set up at start, each with its key from the app's configuration.
		assertEquals(Arrays.asList("TalkingDataAppCpa.init(local-talkingdata-key, GooglePlay)",
				"AppEventsLogger.activateApp(local-facebook-app-id)",
				"Chartboost.onCreate(local-chartboost-app-id, local-chartboost-signature)", "Chartboost.onStart()",
				"Chartboost.startSession()", "AppsFlyerLib.setAppsFlyerKey(local-appsflyer-key)", "AppsFlyerLib.sendTracking()"),
				TrackerCalls.calls);

		// As the register, login and pay screens report them.
		int userId = GameHost.login(server, "stats1", "stats1@example.com").getUserId();
		// Login's own calls are dropped, leaving only the three events reported below.
		TrackerCalls.calls.clear();
		TorveRiaSDK.getInstance().getAnalysis().onRegister(userId, game);
		TorveRiaSDK.getInstance().getAnalysis().onLogin(userId, game);
		// Paying 4.5 USD: one tracker receives the amount as 4, while the others receive 4.5.
		TorveRiaSDK.getInstance().getAnalysis().onPay(userId, "order-1", 4.5, "USD", game);
		String id = String.valueOf(userId);
		assertEquals(Arrays.asList("TalkingDataAppCpa.onRegister(" + id + ")", "AppsFlyerLib.sendTrackingWithEvent(registration, )",
				"AppEventsLogger.logEvent(local-facebook-app-id, fb_mobile_complete_registration, Bundle[{fb_registration_method="
						+ id + "}])",
				"TalkingDataAppCpa.onLogin(" + id + ")", "AppsFlyerLib.sendTrackingWithEvent(login, )",
				"TalkingDataAppCpa.onPay(" + id + ", order-1, 4, USD)",
				"AppEventsLogger.logEvent(local-facebook-app-id, fb_mobile_purchase, Bundle[{fb_content_type=gameOrderId, fb_content_id=order-1}])",
				"AppEventsLogger.logPurchase(local-facebook-app-id, 4.5, USD)", "AppsFlyerLib.setCurrencyCode(USD)",
				"AppsFlyerLib.sendTrackingWithEvent(purchase, 4.5)"), TrackerCalls.calls);
	}

	@Test
	public void theMobvistaChannelReportsItsInstallToVstarOnly() throws Exception {
		AppRun.host();
		Application app = RuntimeEnvironment.getApplication();
		// The metadata is changed before startGame, so the SDK reads the new channel when it
		// starts.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("advChannel", "mobvistaSDK");
		TrackerCalls.calls.clear();
		AppRun.startGame();
		// With this channel, only the Vstar tracker is started and told of the install.
		assertEquals(Arrays.asList("VstarTracker.init()", "VstarTracker.trackInstallEvent()"), TrackerCalls.calls);
	}

	@Test
	public void anAppWithNoChannelFileStartsAndReportsToNoTracker() throws Exception {
		SdkServer server = AppRun.host();
		Application app = RuntimeEnvironment.getApplication();
		// With AppId set to 1002, none of the trackers is called, at start or for the three
		// events.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("AppId", "1002");
		TrackerCalls.calls.clear();
		Activity game = AppRun.startGame();
		int userId = GameHost.login(server, "stats2", "stats2@example.com").getUserId();
		TorveRiaSDK.getInstance().getAnalysis().onRegister(userId, game);
		TorveRiaSDK.getInstance().getAnalysis().onLogin(userId, game);
		TorveRiaSDK.getInstance().getAnalysis().onPay(userId, "order-2", 4.5, "USD", game);
		assertEquals(Arrays.asList(), TrackerCalls.calls);
	}
}

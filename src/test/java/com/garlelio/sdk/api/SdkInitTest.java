package com.garlelio.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import gods.qianqi.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import trackers.TrackerCalls;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

	@Test
	public void theSecondReadyMessageDoesNotInitialiseTheSdkAgain() throws Exception {
		AppRun.host();
		AppRun.startGame();
		TorveRiaSDK sdk = TorveRiaSDK.getInstance();
		GameBarManager bar = sdk.getGameBarManager();
		int calls = TrackerCalls.calls.size();

		// The database task and the init reply each send it; both can arrive once both are done.
		sdk.mHandler.sendEmptyMessage(0);
		AppRun.waitFor(() -> true);
		assertSame(bar, sdk.getGameBarManager());
		assertEquals(calls, TrackerCalls.calls.size());
		assertEquals(1, ShadowLog.getLogsForTag("Unity").stream().filter(l -> l.msg.equals("onInitSuccess true")).count());
	}
}

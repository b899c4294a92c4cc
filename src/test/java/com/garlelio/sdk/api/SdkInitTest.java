/*
 * Covers start-up edge cases of TorveRiaSDK: a repeated ready message on its handler, external
 * storage not mounted, and a pay-config request sent while the init reply is still pending. Each
 * checks that start-up completes once and keeps working, through the same GameBarManager, the
 * tracker call count and the "onInitSuccess true" log line.
 */
package com.garlelio.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import gods.qianqi.AppRun;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.SdkServer;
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
		// One looper pass lets the repeated message run.
		AppRun.waitFor(() -> true);
		// No new bar manager, no further tracker calls, and the game is told of success only once.
		assertSame(bar, sdk.getGameBarManager());
		assertEquals(calls, TrackerCalls.calls.size());
		assertEquals(1, ShadowLog.getLogsForTag("Unity").stream().filter(l -> l.msg.equals("onInitSuccess true")).count());
	}

	@Test
	public void withoutMountedStorageTheSdkStartsAndUnpacksItsIconsInTheAppsCache() throws Exception {
		AppRun.host();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Android sets java.io.tmpdir to the app's cache directory when the app starts.
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		// setProperty returns the previous value, which finally restores so later tests keep their
		// temp directory.
		String tmpdir = System.setProperty("java.io.tmpdir", cache.getPath());
		try {
			AppRun.startGame();
			// With storage unmounted, the toolbar icons are unpacked under the app's cache
			// directory instead.
			assertTrue(new File(cache, "torveria/image/toolbar/cus_0.png").isFile());
		} finally {
			System.setProperty("java.io.tmpdir", tmpdir);
		}
	}

	@Test
	public void aRequestSentWhileTheInitReplyIsPendingLeavesItHandledAsInit() throws Exception {
		SdkServer server = AppRun.host();
		// the server answers nothing until the game has also asked for the pay config
		synchronized (server) {
			AppRun.next(AppRun.launch());
			AppRun.waitFor(() -> TorveRiaSDK.getInstance().getConfigManager() != null);
			TorveRiaSDK.getInstance().getConfigManager().initConfig(null);
		}
		// Init still completes, with the pay-config request's reply not taken as the init reply.
		AppRun.waitForInit();
	}
}

/*
 * Checks which pay channels the pay centre's pay_way_listview shows. A test changes the server's
 * payFlag, or the app's advChannel metadata, and then reloads the centre. Reloading closes the
 * centre, clears ConfigManager's loaded channels so the next opening asks the server again, and
 * opens the centre anew. PayRun.rows returns the rows' texts, each followed by a newline. A
 * further test hands the same config reply to ConfigManager a second time with no SDK listener
 * set.
 */
package com.garlelio.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import gods.common.GodsHelper;
import gods.qianqi.AppRun;
import gods.qianqi.LoginRun;
import gods.qianqi.PayRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.SdkServer;

/** Which pay channels the pay centre lists: the server's payFlag, or the app's advChannel. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

	private SdkServer server;

	@After
	public void restore() {
		// Each test changes payFlag on the server, so it is put back to 2 afterwards.
		server.payFlag = 2;
	}

	@Test
	public void payFlagChoosesChannels() throws Exception {
		server = AppRun.host();
		Activity centre = PayRun.payCentre(server, "flags1");
		assertEquals("Google Play\nCard\nE-wallet\n", channels(centre));
		// the first channel shown is Google Play's panel
		assertTrue(AppRun.visibleText(centre).contains("0.99USD=60 gems"));

		// Flag 0 leaves only the first channel, and flag 3 leaves none.
		server.payFlag = 0;
		assertEquals("Google Play\n", reload(centre));
		server.payFlag = 3;
		assertEquals("", reload(centre));

		// 1: third-party pay is off on a mobile network of the home country, on elsewhere
		server.payFlag = 1;
		Context app = RuntimeEnvironment.getApplication();
		// A connected mobile network, together with the operator code set next, makes up the case
		// the flag-1 rule excludes.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
						true, NetworkInfo.State.CONNECTED));
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45204");
		assertEquals("Google Play\n", reload(centre));
	}

	@Test
	public void advChannelChoosesChannels() throws Exception {
		server = AppRun.host();
		Activity centre = PayRun.payCentre(server, "flags2");
		// Each case is an advChannel value and the rows it should give; the value doubles as the
		// assertion message.
		String[][] cases = { { "adflex", "Google Play\n" }, { "mobvistaSDK", "Card\nE-wallet\n" },
				{ "GooglePlay1", "Card\nE-wallet\n" } };
		for (String[] adv : cases) {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
					RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString("advChannel", adv[0]);
			assertEquals(adv[0], adv[1], reload(centre));
		}
	}

	@Test
	public void aPayConfigReplyAgainListsEachChannelOnceAndNeedsNoListener() throws Exception {
		server = AppRun.host();
		PayRun.payCentre(server, "flags3");
		ConfigManager config = TorveRiaSDK.getInstance().getConfigManager();
		// The first config request the centre sent; its path is fetched again with the query
		// dropped, giving the same reply body.
		String request = server.requests.stream().filter(r -> r.startsWith("client/config/configUrl/")).findFirst().get();
		String reply = LoginRun.get(GodsHelper.getMetaDataValue(RuntimeEnvironment.getApplication(), "SdkUrl")
				+ request.substring(0, request.indexOf('?')));

		// the same reply once more, when no screen listens (the game closed the SDK meanwhile)
		TorveRiaSDK.removeSDKListener();
		// The reply is handed over once more, with code 12.
		config.onComplete(reply, 12);
		// Three channels, not six: the second reply replaces the list instead of appending, and it
		// completes without a listener.
		assertEquals(3, config.getChannels().size());
	}

	/** Closes the pay centre, drops the loaded channels and opens it again. */
	private String reload(Activity centre) throws Exception {
		PayRun.tap(centre, "cg_close_btn");
		// Without this clear, the centre would reuse the loaded channels and never ask the server.
		TorveRiaSDK.getInstance().getConfigManager().getChannels().clear();
		return channels(PayRun.showPayment(centre));
	}

	private static String channels(Activity centre) {
		return PayRun.rows((ListView) PayRun.view(centre, "pay_way_listview"));
	}
}

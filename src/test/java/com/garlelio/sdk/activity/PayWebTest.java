/*
 * Pays through the pay centre's web channels against the local SdkServer. The webPage helper opens
 * the pay centre for a new user and picks a channel row, then a grid item. It expects the centre
 * to finish and the next screen to hold a WebView, and waits until that view has loaded a URL.
 * Each test then inspects the order the server recorded, reads the served page, or feeds a link to
 * the WebViewClient. The remaining tests rebuild the e-wallet panel's view, and open the web
 * screen directly with a channel the server refuses.
 */
package com.garlelio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.garlelio.sdk.util.ResourceUtil;

import gods.qianqi.AppRun;
import gods.qianqi.GameHost;
import gods.qianqi.PayRun;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Order;
import standin.SdkServer;

/** Paying on the provider's page: the e-wallet and the card by web page of the pay centre. */
@RunWith(RobolectricTestRunner.class)
public class PayWebTest {

	@Test
	public void walletPageOpensAndLeadsBackToGame() throws Exception {
		SdkServer server = AppRun.host();
		// Channel row 2 with its first wallet.
		WebView page = webPage(server, "web1", 2, "cg_wallet_list", 0);
		Order order = server.orders.get(server.orders.size() - 1);
		// The newest order is the one this page made: channel 4, status 0.
		assertEquals("4 0", order.channel + " " + order.status);
		String url = shadowOf(page).getLastLoadedUrl();
		// The page's URL ends in the order's transactionId, which ties the page to that order.
		assertTrue(url, url.endsWith("/page/pay/" + order.transactionId));

		try (InputStream in = new URL(url).openStream()) {
			// The "\A" delimiter makes Scanner return the whole stream as one token.
			String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			assertTrue(html.contains("<a href=\"pocket_back.jsp\">Back to the game</a>"));
		}
		// The relative link is resolved against the page URL, for example ".../page/pay/ID" to
		// ".../page/pocket_back.jsp", and is given to the client as a click would give it.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new URL(new URL(url), "pocket_back.jsp").toString());
		assertTrue(((Activity) page.getContext()).isFinishing());
	}

	@Test
	public void cardWebPageBackLeadsToPayCentre() throws Exception {
		SdkServer server = AppRun.host();
		// Row 1 with the grid's second item, whose order is recorded with channel 3.
		WebView page = webPage(server, "web2", 1, "cg_grid_list", 1);
		assertEquals(3, server.orders.get(server.orders.size() - 1).channel);
		Activity web = (Activity) page.getContext();
		// The header's back control finishes the web screen and starts the pay centre in its
		// place.
		PayRun.tap(web, "cg_back_acount_head");
		assertTrue(web.isFinishing());
		assertEquals(CGPayCenterFragmentActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent()
				.getClassName());
	}

	/** The e-wallet panel's view made anew (the panel detached and attached again) lists each wallet once. */
	@Test
	public void walletPanelMadeAnewListsEachWalletOnce() throws Exception {
		Activity centre = PayRun.payCentre(AppRun.host(), "web4");
		((ListView) PayRun.view(centre, "pay_way_listview")).performItemClick(null, 2, 2);
		AppRun.waitFor(() -> PayRun.view(centre, "cg_wallet_list") != null);
		FragmentManager fragments = ((FragmentActivity) centre).getSupportFragmentManager();
		// The e-wallet panel is the fragment held in center_layout.
		Fragment panel = fragments.findFragmentById(ResourceUtil.getId(centre, "center_layout"));
		// Detaching and attaching again destroys and remakes the panel's view;
		// executePendingTransactions runs each commit at once, so the count reads the remade view.
		fragments.beginTransaction().detach(panel).commit();
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(panel).commit();
		fragments.executePendingTransactions();
		// The account has one wallet, so a count of 2 would mean the list was filled twice.
		assertEquals(1, ((GridView) PayRun.view(centre, "cg_wallet_list")).getAdapter().getCount());
	}

	/** A channel the server does not offer: the fail area and its message instead of a page. */
	@Test
	public void refusedWebChargeShowsFailure() throws Exception {
		SdkServer server = AppRun.host();
		AppRun.startGame();
		GameHost.login(server, "web3", "web3@mail.example");
		// Channel and card type 99, which the server does not offer.
		Intent intent = new Intent().putExtra("mChannel", 99).putExtra("mCardType", 99);
		// The web screen is built directly, bypassing the pay centre, once a user is logged in.
		Activity web = Robolectric.buildActivity(CGPayWebActivity.class, intent).setup().get();
		AppRun.waitFor(() -> PayRun.view(web, "cg_failLoad_rl").getVisibility() == View.VISIBLE);
		assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
	}

	/** Picks the pay centre's channel, then the grid's item shown on a web page; returns the page. */
	private static WebView webPage(SdkServer server, String name, int channel, String grid, int item) throws Exception {
		Activity centre = PayRun.payCentre(server, name);
		((ListView) PayRun.view(centre, "pay_way_listview")).performItemClick(null, channel, channel);
		AppRun.waitFor(() -> PayRun.view(centre, grid) != null);
		((GridView) PayRun.view(centre, grid)).performItemClick(null, item, item);
		// The pay centre must close as the web screen opens.
		assertTrue(centre.isFinishing());
		Activity web = AppRun.next(centre);
		WebView page = PayRun.view(web, "cg_card_pay_webview");
		// The page loads asynchronously, so this waits for its first URL.
		AppRun.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		return page;
	}
}

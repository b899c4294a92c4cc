/*
 * Robolectric tests of CGIntentWebActivity against SdkServer, whose base URL is read from the
 * SdkUrl meta-data. Pages are opened from a game bar item, or started directly with intentUrl,
 * name and callBackUrl extras. The tests then feed URLs to the page's WebViewClient and check what
 * is loaded, copied, started or returned. GameHost.runServices must be called before the floating
 * bar reacts to the page opening or closing.
 */
package com.garlelio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.garlelio.sdk.api.FloatView;
import com.garlelio.sdk.util.ResourceUtil;

import gods.common.GodsHelper;
import gods.qianqi.AppRun;
import gods.qianqi.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class IntentWebTest {

	@After
	public void leave() {
		// Runs after every test, even a failing one.
		GameHost.leave();
	}

	@Test
	public void aToolbarItemOpensItsPageWithTheUserIdWhileTheBarHides() throws Exception {
		SdkServer server = AppRun.host();
		Activity game = AppRun.startGame();
		int userId = GameHost.login(server, "web1", "web1@example.com").getUserId();
		GameHost.runServices();
		AppRun.waitFor(() -> GameHost.window(FloatView.class) != null);

		GameHost.openItem("News");
		CGIntentWebActivity web = (CGIntentWebActivity) AppRun.next(game);
		// The page URL gets the logged-in userId appended as a query parameter.
		assertEquals(sdkUrl(game) + "page/news?userId=" + userId, shadowOf(web.webView).getLastLoadedUrl());
		assertTrue(AppRun.visibleText(web).startsWith("News"));
		GameHost.runServices();
		// The floating bar is gone while the page is open.
		AppRun.waitFor(() -> GameHost.window(FloatView.class) == null);

		// The page loads, and a link on it leads to a second page.
		shadowOf(web.webView).pushEntryToHistory(web.webView.getUrl());
		// History entries are pushed by hand around the link, so back has an earlier page to
		// return to.
		shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, sdkUrl(game) + "page/news/2");
		shadowOf(web.webView).pushEntryToHistory(web.webView.getUrl());
		assertEquals(sdkUrl(game) + "page/news/2?userId=" + userId, web.webView.getUrl());
		// While an earlier page exists, back steps through the page history instead of leaving the
		// screen.
		web.findViewById(ResourceUtil.getId(web, "cg_back_acount_head")).performClick();
		assertEquals(sdkUrl(game) + "page/news?userId=" + userId, web.webView.getUrl());
		web.findViewById(ResourceUtil.getId(web, "cg_close_btn")).performClick();
		assertTrue(web.isFinishing());
		GameHost.runServices();
		// Closing the page brings the floating bar back.
		AppRun.waitFor(() -> GameHost.window(FloatView.class) != null);
	}

	@Test
	public void linksLoadWithTheUserIdCopyToTheClipboardOrOpenOutside() throws Exception {
		SdkServer server = AppRun.host();
		Activity game = AppRun.startGame();
		int userId = GameHost.login(server, "web2", "web2@example.com").getUserId();
		String page = sdkUrl(game) + "page/gift";
		CGIntentWebActivity web = Robolectric.buildActivity(CGIntentWebActivity.class,
				new Intent().putExtra("intentUrl", page + "?day=1").putExtra("name", "Gift")).setup().get();
		// A URL that already has a query gets &userId; a bare URL gets ?userId.
		assertEquals(page + "?day=1&userId=" + userId, shadowOf(web.webView).getLastLoadedUrl());
		WebViewClient links = shadowOf(web.webView).getWebViewClient();

		// A copytoclip path puts its last segment on the clipboard and loads nothing.
		links.shouldOverrideUrlLoading(web.webView, page + "/copytoclip/GIFT-42");
		ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(page + "?day=1&userId=" + userId, shadowOf(web.webView).getLastLoadedUrl());

		// A link outside the SDK's address leaves the app through ACTION_VIEW, still with userId
		// appended.
		links.shouldOverrideUrlLoading(web.webView, "https://play.google.com/store/apps/details?id=x");
		Intent outside = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=x&userId=" + userId), outside.getData());

		// Any other link under the SDK address loads in place with userId added.
		links.shouldOverrideUrlLoading(web.webView, page + "/next");
		assertEquals(page + "/next?userId=" + userId, shadowOf(web.webView).getLastLoadedUrl());
	}

	@Test
	public void aRedirectToTheBareCallbackUrlEndsThePageWithNoData() throws Exception {
		AppRun.host();
		Activity game = AppRun.startGame();
		String callback = sdkUrl(game) + "page/web-login/callback";
		CGIntentWebActivity web = Robolectric.buildActivity(CGIntentWebActivity.class, new Intent()
				.putExtra("intentUrl", sdkUrl(game) + "page/web-login").putExtra("callBackUrl", callback)).setup().get();
		// A URL exactly equal to callBackUrl ends the page, and the result carries an empty data
		// extra because the URL has no data.
		shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, callback);
		assertTrue(web.isFinishing());
		assertEquals("", shadowOf(web).getResultIntent().getStringExtra("data"));
	}

	private static String sdkUrl(Context context) {
		return GodsHelper.getMetaDataValue(context, "SdkUrl");
	}
}

/*
 * End-to-end login tests. Each test starts SdkServer and the game afresh, drives Unity's calls and
 * the SDK's screens through LoginRun, and checks SdkServer's accounts, requests and zones. A login
 * counts as done when the last Unity message is the ShowLoginWindow callback carrying the
 * account's user id, with its token as the session id. Server accounts outlive a test, so every
 * name comes from unique().
 */
package gods.qianqi;

import static gods.qianqi.LoginRun.banner;
import static gods.qianqi.LoginRun.click;
import static gods.qianqi.LoginRun.dialogMessage;
import static gods.qianqi.LoginRun.finishLogin;
import static gods.qianqi.LoginRun.lastMessage;
import static gods.qianqi.LoginRun.logIn;
import static gods.qianqi.LoginRun.showLoginWindow;
import static gods.qianqi.LoginRun.signUp;
import static gods.qianqi.LoginRun.tapDialog;
import static gods.qianqi.LoginRun.text;
import static gods.qianqi.LoginRun.type;
import static gods.qianqi.LoginRun.unique;
import static gods.qianqi.LoginRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.Session;
import com.garlelio.sdk.activity.CGForgetFragmentActivity;
import com.garlelio.sdk.activity.CGLoginActivity;
import com.garlelio.sdk.activity.LoginProgressActivity;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.util.NormalDBHelper;
import com.garlelio.sdk.util.ResourceUtil;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.SdkServer;

/** The login jobs as Unity calls them (ShowLoginWindow, Logout, SendPlayerInfo), through the SDK screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Replaced before each test by AppRun.host().
	 */
	private SdkServer server;
	private QianqiActivity game;

	@Before
	public void start() throws Exception {
		server = AppRun.host();
		game = AppRun.startGame();
	}

	private void assertLoggedIn(String name) {
		// Looked up by name, so the name must be one the server registered.
		Account account = server.accounts.get(name);
		String message = lastMessage();
		assertTrue(message, message.startsWith("GameApp(Clone).OnCallback_ShowLoginWindow("));
		// The id and the token are matched as quoted attribute values inside the callback message.
		assertTrue(message, message.contains("UserId=\"" + account.userId + "\""));
		assertTrue(message, message.contains("SessionId=\"" + account.token + "\""));
	}

	private void logInAs(String name, String password) throws Exception {
		// Opens the login screen, types the credentials and waits until the progress screen
		// closes.
		finishLogin(logIn(showLoginWindow(game), name, password));
	}

	private void logout() {
		game.Logout();
		// Drains the work that Logout posted to the main thread.
		AppRun.waitFor(() -> true);
	}

	@Test
	public void showLoginWindowOpensLoginScreenThenAutoLoginsTheSavedUser() throws Exception {
		String name = signUp(unique("auto"), "secret1");
		Activity login = showLoginWindow(game);
		assertTrue(login instanceof CGLoginActivity);
		// The first login, which the SDK remembers for the second start.
		finishLogin(logIn(login, name, "secret1"));

		// The player comes back later: a new process keeps the device's data, and the SDK logs the saved
		// user in.
		ShadowLog.clear();
		AppRun.host();
		QianqiActivity again = AppRun.startGame();
		Activity progress = showLoginWindow(again);
		// With a saved user, ShowLoginWindow opens the progress screen directly instead of the
		// login form.
		assertTrue(progress instanceof LoginProgressActivity);
		assertEquals(name, text(progress, "cg_user_auto_login_name"));
		finishLogin(progress);
		assertLoggedIn(name);
	}

	@Test
	public void passwordLoginTellsTheGameAndRemembersTheUser() throws Exception {
		String name = signUp(unique("pw"), "secret1");
		logInAs(name, "secret1");
		assertLoggedIn(name);
		// The logged-in banner shows the account's name.
		assertEquals(name, banner());

		logout();
		assertEquals("GameApp(Clone).OnLogout()", lastMessage());
		Activity login = showLoginWindow(game);
		assertEquals(name, text(login, "cg_login_username_et"));
		// The password field comes back filled from the remembered account.
		assertEquals("secret1", text(login, "cg_login_password_et"));
		// the remembered accounts are kept in the app's own storage, not on shared storage
		assertEquals(game.getDatabasePath(NormalDBHelper.DB_NAME).getPath(),
				TorveRiaSDK.getInstance().getDbManager().getReadableDatabase().getPath());
	}

	@Test
	public void aServerErrorOnLoginIsShownAsAFaultAndTheLoginScreenReturns() throws Exception {
		// a server that answers every request with status 500, and the SDK pointed at it
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every path with status 500 and no body (length -1).
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		try {
			Field url = GameBean.class.getDeclaredField("url");
			url.setAccessible(true);
			// Port 0 let the system pick a free port, which is read back here. Only the SDK's game
			// bean is redirected, so SdkServer keeps running for other tests.
			url.set(TorveRiaSDK.getInstance().getGameBean(), "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
			finishLogin(logIn(showLoginWindow(game), unique("down"), "secret1"));
			// A 500 reply is reported with the same toast text as a lost connection.
			assertEquals(game.getString(ResourceUtil.getStringId(game, "error_net_not_connected")),
					ShadowToast.getTextOfLatestToast());
			// The SDK opens the login screen again from the game activity.
			assertEquals(CGLoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// Stopped even when an assertion fails, so the port is released.
			failing.stop(0);
		}
	}

	@Test
	public void registerWithAnEmailNameOffersToBindIt() throws Exception {
		Activity login = showLoginWindow(game);
		click(login, "cg_register_user_btn");
		Activity register = AppRun.next(login);
		// The name has an email form, which leads the register screen to offer binding it.
		String name = unique("reg") + "@example.com";
		type(register, "cg_register_username_et", name);
		type(register, "cg_register_password_et", "secret1");
		type(register, "cg_register_password_et_again", "secret1");
		click(register, "cg_register_btn");
		// The offer dialog names the account.
		AppRun.waitFor(() -> dialogMessage().contains(name));
		// The server recorded this account with accountType 1, unlike the 0 that signUp sends.
		assertEquals(1, server.accounts.get(name).accountType);

		// Declining the binding still closes the register screen and completes the login.
		tapDialog("btn_neg");
		assertTrue(register.isFinishing());
		assertLoggedIn(name);
	}

	@Test
	public void guestLoginRegistersOnceThenLogsTheSameGuestIn() throws Exception {
		Activity login = showLoginWindow(game);
		click(login, "cg_quikly_login_btn");
		AppRun.waitFor(login::isFinishing);
		// The guest's name is never typed, so the account is found by its user id appearing quoted
		// in the callback.
		Account guest = server.accounts.values().stream().filter(a -> lastMessage().contains("\"" + a.userId + "\""))
				.findFirst().get();
		// userType 0 marks the guest, against 1 for the password accounts made in these tests.
		assertEquals(0, guest.userType);
		assertLoggedIn(guest.userName);

		logout();
		// Counted before the second guest login to prove that it adds no account.
		int accounts = server.accounts.size();
		Activity again = showLoginWindow(game);
		click(again, "cg_quikly_login_btn");
		AppRun.waitFor(again::isFinishing);
		assertEquals(accounts, server.accounts.size());
		// The last request is a login, not a second register.
		assertTrue(server.requests.get(server.requests.size() - 1).startsWith("client/user/login?"));
		assertLoggedIn(guest.userName);
	}

	@Test
	public void forgottenPasswordShowsTheMaskedEmail() throws Exception {
		String name = signUp(unique("forget"), "secret1");
		server.accounts.get(name).email = "alice@alice.example";
		Activity login = showLoginWindow(game);
		click(login, "cg_btn_forgot_pwd");
		Activity forget = AppRun.next(login);
		assertTrue(forget instanceof CGForgetFragmentActivity);
		type(forget, "cg_login_username_et", name);
		click(forget, "cg_forget_btn");
		// The local part shows its first and last letters with five stars between them.
		AppRun.waitFor(() -> dialogMessage().contains("was sent to 【a*****e@alice.example】"));
		// Changing the email on the server between requests shows that each reply is masked
		// afresh; a one-letter local part keeps only its letter.
		server.accounts.get(name).email = "a@alice.example";
		click(forget, "cg_forget_btn");
		AppRun.waitFor(() -> dialogMessage().contains("was sent to 【a*****@alice.example】"));

		tapDialog("btn_neg");
		// Closing the dialog with btn_neg brings the login screen back.
		assertTrue(AppRun.next(forget) instanceof CGLoginActivity);
	}

	@Test
	public void facebookLoginRegistersThenLogsInTheProfile() throws Exception {
		// A fresh profile id per run, so the name fb-<id> is new to the server.
		Session.profileId = unique("1000");
		String name = "fb-" + Session.profileId;
		// Both passes must end logged into the same account.
		for (int i = 0; i < 2; i++) {
			Activity login = showLoginWindow(game);
			click(login, "cg_login_facebook_btn");
			AppRun.waitFor(login::isFinishing);
			finishLogin(AppRun.next(login));
			// The Facebook account is stored with accountType 2.
			assertEquals(2, server.accounts.get(name).accountType);
			assertLoggedIn(name);
			logout();
		}
		// Each pass sends its own register request carrying the name and the profile's name as
		// thirdPartyId, so exactly two are expected.
		assertEquals(2, server.requests.stream().filter(r -> r.startsWith("client/user/register?")
				&& r.contains("userName=" + name) && r.contains("thirdPartyId=" + Session.profileName)).count());
	}

	@Test
	public void webLoginCallbackLogsTheUserIn() throws Exception {
		CGLoginActivity login = (CGLoginActivity) showLoginWindow(game);
		// The first child of cg_other_login is the web login button.
		ImageView button = (ImageView) ((LinearLayout) view(login, "cg_other_login")).getChildAt(0);
		// the image-only button shows the icon that the method's iconUrl names
		AppRun.waitFor(() -> button.getDrawable() != null);
		button.performClick();
		// Peeking leaves the intent queued for next() below and keeps it for pairing the result.
		Intent request = shadowOf(login).peekNextStartedActivity();
		Activity web = AppRun.next(login);
		WebView page = (WebView) view(web, "cg_cs_webview");

		// What the WebView does: load the page, follow its refresh to the callback URL.
		String html = LoginRun.get(shadowOf(page).getLastLoadedUrl());
		// The callback URL runs from just after "url=" (hence + 4) to the next double quote.
		int at = html.indexOf("url=") + 4;
		// Handing that URL to the client as a navigation makes the web screen finish with its
		// result.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, html.substring(at, html.indexOf('"', at)));
		assertTrue(web.isFinishing());

		// Delivers the web screen's result to the login screen, as a return from it would.
		shadowOf(login).receiveResult(request, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		AppRun.waitFor(login::isFinishing);
		// The account name the server registers for this web login.
		assertLoggedIn("gg-200000000000001");
	}

	@Test
	public void rememberedAccountsCanBePickedAndDeleted() throws Exception {
		String first = signUp(unique("keep"), "secret1");
		String second = signUp(unique("drop"), "secret2");
		logInAs(first, "secret1");
		logout();
		Thread.sleep(1000); // the accounts are listed by login time (in seconds), latest first
		logInAs(second, "secret2");
		logout();

		Activity login = showLoginWindow(game);
		// The latest login comes first, so the second account fills the form.
		assertEquals(second, text(login, "cg_login_username_et"));
		// Opens the remembered-accounts popup.
		click(login, "cg_pop_Rl");
		// Row 1 is the older login, the first account.
		rowView(1, "textview").performClick();
		assertEquals(first, text(login, "cg_login_username_et"));
		assertEquals("secret1", text(login, "cg_login_password_et"));

		click(login, "cg_pop_Rl");
		// Row 0 is the latest, the second account, and the confirmation names it.
		rowView(0, "delete").performClick();
		AppRun.waitFor(() -> dialogMessage().contains(second));
		tapDialog("btn_pos");
		// After the delete the form shows the remaining account.
		assertEquals(first, text(login, "cg_login_username_et"));
		Activity again = showLoginWindow(game);
		click(again, "cg_pop_Rl");
		// Reopening the login screen lists only the one account left.
		assertEquals(1, popup().getAdapter().getCount());
	}

	private ListView popup() {
		// The latest popup's content view is the list of remembered accounts.
		return (ListView) shadowOf(game.getApplication()).getLatestPopupWindow().getContentView();
	}

	private View rowView(int position, String id) {
		// The row is built from the adapter rather than read from the list, so no layout is
		// needed.
		View row = popup().getAdapter().getView(position, null, popup());
		return row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()));
	}

	@Test
	public void logoutAndSwitchAccountTellUnity() throws Exception {
		logout();
		assertEquals("GameApp(Clone).OnLogout()", lastMessage());
		// Cleared so that the next check sees only the message from the switch.
		UnityPlayer.messages.clear();
		// The SDK's switch account (the account centre's row) tells the game so.
		TorveRiaSDK.gameCallbacks.onSwitchAccount();
		// Runs the work the callback posted before reading the message.
		AppRun.waitFor(() -> true);
		assertEquals("GameApp(Clone).OnLogout()", lastMessage());
	}

	@Test
	public void sendPlayerInfoBindsTheZone() throws Exception {
		String name = signUp(unique("zone"), "secret1");
		logInAs(name, "secret1");
		int userId = server.accounts.get(name).userId;
		// The count before the call gives the index of the new entry.
		int zones = server.zones.size();
		// Level 12 and zone id 3 come back as the server's level and gameZoneId fields.
		game.SendPlayerInfo(String.valueOf(userId), "Hero", 12, 3, "Server 3");
		// The zone reaches the server from another thread, so the test waits until it is recorded.
		AppRun.waitFor(() -> server.zones.size() > zones);
		Map<String, String> zone = server.zones.get(zones);
		assertEquals("3", zone.get("gameZoneId"));
		assertEquals(String.valueOf(userId), zone.get("roleId"));
		assertEquals("12", zone.get("level"));
		// Here both the role id and the user id are the account's id.
		assertEquals(String.valueOf(userId), zone.get("userId"));
	}
}

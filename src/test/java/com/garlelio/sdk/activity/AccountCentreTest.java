/*
 * Robolectric tests drive the SDK's account centre screens against the SdkServer that AppRun.host
 * returns, after the game activity has been started before each test. The login helper creates an
 * account on that server and puts the SDK directly into the logged-in state, so tests skip the
 * login screens. Screens are reached by starting activities from the game and taking the next one
 * started. After clicks the tests wait through AppRun.waitFor for posted work and server replies,
 * then check views, toasts, dialogs, the server's records and the local database.
 */
package com.garlelio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.NormalDBHelper;
import com.garlelio.sdk.util.ResourceUtil;
import com.unity3d.player.UnityPlayer;

import gods.qianqi.AppRun;
import gods.qianqi.QianqiActivity;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.Order;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

	/**
	 * Each login call takes the next id, so user names such as user55000 and user55001 never
	 * repeat within a test.
	 */
	private static int nextId = 55000;

	private SdkServer server;
	private QianqiActivity game;

	/**
	 * Every test gets its own server and game activity, and the helpers below read them through
	 * these fields.
	 */
	@Before
	public void start() throws Exception {
		server = AppRun.host();
		game = AppRun.startGame();
	}

	@Test
	public void accountCentreShowsUserAndDevice() throws Exception {
		// The device id is set before the centre opens, so its device row can show it.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		UserInfoBean user = login(1, 0, "dana31@dana31.example");
		Activity centre = openAccountCentre();
		// For a normal account the balance field shows the user name.
		assertEquals(user.getUserName(), text(centre, "cg_account_balance"));
		// The e-mail row shows only the first and last characters of the local part, followed by
		// the domain.
		assertEquals("Email:d*****1@dana31.example", text(centre, "cg_bind_email"));
		assertEquals("356938035643809", text(centre, "cg_device_tx"));
		assertEquals(str("ui_user_title"), text(centre, "cg_tv_title"));
		assertTrue(shown(centre, "normal_accont"));
		assertFalse(shown(centre, "guest_ll"));
	}

	@Test
	public void facebookUserSeesNicknameAndGuestSeesBindBlock() throws Exception {
		// A userType 1 account with accountType 2 makes the centre show the nickname instead of
		// the user name.
		login(1, 2, "");
		TorveRiaSDK.getInstance().getUserManager().getUserInfo().setNickName("Fb Friend");
		Activity facebook = openAccountCentre();
		assertEquals("Fb Friend", text(facebook, "cg_account_balance"));
		// a Facebook account binds no e-mail: the greyed row takes no taps
		assertFalse(facebook.findViewById(ResourceUtil.getId(facebook, "cg_tr_bind_account")).isClickable());

		// A second login replaces the first in the same SDK, so the centre opened next belongs to
		// the guest.
		login(0, 0, "");
		Activity centre = openAccountCentre();
		assertEquals(str("ui_bind_account_title"), text(centre, "cg_tv_title"));
		assertTrue(shown(centre, "guest_ll"));
		assertFalse(shown(centre, "normal_accont"));
	}

	@Test
	public void guestUpgradeWithEmailNameBindsItToo() throws Exception {
		UserInfoBean guest = login(0, 0, "");
		Activity centre = openAccountCentre();
		// The new name is an e-mail address, so after the second dialog the upgrade also binds it
		// as the account's e-mail.
		String name = "up" + guest.getUserId() + "@mail.example";
		type(centre, "bind_name_et", name);
		type(centre, "bind_pwd_et_", "newpass1");
		type(centre, "bind_confirmpwd_et", "newpass1");
		click(centre, "cg_bindaccount_btn");
		// The success dialog appears only after the server replies, hence the wait.
		AppRun.waitFor(() -> alert() != null);
		// The message begins with the success text, followed by the new name after a 【 bracket.
		assertTrue(alertText().startsWith(str("details_bind_account_success_1") + "【" + name));
		Account account = server.accounts.get(name);
		// The server now holds a normal account (userType 1) under the new name, with the MD5 of
		// the password, while the local record keeps the plain password.
		assertEquals(1, account.userType);
		assertEquals(CryptogramUtil.encryptMD5("newpass1"), account.password);
		UserInfoBean stored = TorveRiaSDK.getInstance().getDbManager().queryLastUserInfoByUserId(guest.getUserId());
		assertEquals(1, stored.getUserType());
		assertEquals(name, stored.getUserName());
		assertEquals("newpass1", stored.getUserPassword());
		assertFalse(TorveRiaSDK.getInstance().getGameBarManager().isVistor());

		// Confirming the first dialog sends the e-mail binding, and that binding's own success
		// dialog follows.
		dialogButton("btn_pos");
		AppRun.waitFor(() -> str("hint_bind_email_success").equals(alertText()));
		assertEquals(name, account.email);
		assertEquals(name, TorveRiaSDK.getInstance().getDbManager().queryLastUserInfoByUserId(guest.getUserId()).getEmail());
		// Dismissing the last dialog leads back to the account centre.
		dialogButton("btn_neg");
		assertEquals(CGAccountManageActivity.class.getName(), nextStarted(centre));
	}

	@Test
	public void guestUpgradeRefusesMismatchAndTakenName() throws Exception {
		login(0, 0, "");
		Activity centre = openAccountCentre();
		type(centre, "bind_name_et", "somebody");
		type(centre, "bind_pwd_et_", "newpass1");
		type(centre, "bind_confirmpwd_et", "newpass2");
		click(centre, "cg_bindaccount_btn");
		// Mismatched passwords are caught on the device with a toast before any request is sent,
		// so no wait is needed.
		assertEquals(str("error_006_two_password_unlike"), ShadowToast.getTextOfLatestToast());

		// A normal user is logged in only to create a server account and take its name; the guest
		// logged in next then tries to claim that name.
		String taken = login(1, 0, "").getUserName();
		login(0, 0, "");
		centre = openAccountCentre();
		type(centre, "bind_name_et", taken);
		type(centre, "bind_pwd_et_", "newpass1");
		type(centre, "bind_confirmpwd_et", "newpass1");
		click(centre, "cg_bindaccount_btn");
		// The server refuses the taken name, and the toast appears only after its reply.
		AppRun.waitFor(() -> str("error_108_account_already_is_bound").equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void changePasswordStoresTheNewOne() throws Exception {
		UserInfoBean user = login(1, 0, "");
		// click returns the centre, and next takes the change-password screen it started.
		Activity modify = next(click(openAccountCentre(), "cg_tr_modify_pass"));
		// On this screen, regist_name holds the old password, which is checked against secret1
		// from login.
		type(modify, "regist_name", "secret1");
		type(modify, "regist_pwd1", "better22");
		type(modify, "regist_pwd2", "better22");
		click(modify, "cg_acount_btn");
		AppRun.waitFor(() -> str("hint_change_password_success").equals(alertText()));
		// The new password reaches the server as MD5, and the in-memory user and the database as
		// plain text.
		assertEquals(CryptogramUtil.encryptMD5("better22"), server.accounts.get(user.getUserName()).password);
		assertEquals("better22", TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserPassword());
		assertEquals("better22", TorveRiaSDK.getInstance().getDbManager().queryLastUserInfoByUserId(user.getUserId())
				.getUserPassword());
		dialogButton("btn_neg");
		assertEquals(CGAccountManageActivity.class.getName(), nextStarted(modify));
	}

	@Test
	public void changePasswordWithWrongOldOneShowsError() throws Exception {
		UserInfoBean user = login(1, 0, "");
		Activity modify = next(click(openAccountCentre(), "cg_tr_modify_pass"));
		type(modify, "regist_name", "wrong11");
		type(modify, "regist_pwd1", "better22");
		type(modify, "regist_pwd2", "better22");
		click(modify, "cg_acount_btn");
		AppRun.waitFor(() -> str("error_107_password_error").equals(ShadowToast.getTextOfLatestToast()));
		// The server record still holds the original password from login.
		assertEquals(CryptogramUtil.encryptMD5("secret1"), server.accounts.get(user.getUserName()).password);
	}

	@Test
	public void bindEmailAfterPasswordCheck() throws Exception {
		UserInfoBean user = login(1, 0, "");
		// The bind row first opens a password check; the e-mail screen opens only after the server
		// accepts the password.
		Activity pwd = next(click(openAccountCentre(), "cg_tr_bind_account"));
		type(pwd, "cg_bind_pwd_et", "secret1");
		click(pwd, "cg_password_btn");
		// The check is answered asynchronously, so the test waits until the next screen has been
		// started.
		AppRun.waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);
		Activity confirm = next(pwd);
		type(confirm, "bind_email", "me" + user.getUserId() + "@mail.example");
		click(confirm, "cg_bind_eamil_btn");
		// Sending opens a confirming dialog, and its positive button makes the binding request.
		dialogButton("btn_pos");
		AppRun.waitFor(() -> str("hint_bind_email_success").equals(alertText()));
		String email = "me" + user.getUserId() + "@mail.example";
		assertEquals(email, server.accounts.get(user.getUserName()).email);
		assertEquals(email, TorveRiaSDK.getInstance().getUserManager().getUserInfo().getEmail());
		assertEquals(email, TorveRiaSDK.getInstance().getDbManager().queryLastUserInfoByUserId(user.getUserId()).getEmail());
		dialogButton("btn_neg");
		assertEquals(CGAccountManageActivity.class.getName(), nextStarted(confirm));
	}

	@Test
	public void bindEmailRefusesWrongPasswordAndMalformedAddress() throws Exception {
		login(1, 0, "");
		Activity pwd = next(click(openAccountCentre(), "cg_tr_bind_account"));
		type(pwd, "cg_bind_pwd_et", "wrong11");
		click(pwd, "cg_password_btn");
		AppRun.waitFor(() -> str("hint_password_error").equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password starts no next screen.
		assertEquals(null, shadowOf(pwd).peekNextStartedActivity());

		type(pwd, "cg_bind_pwd_et", "secret1");
		click(pwd, "cg_password_btn");
		AppRun.waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);
		Activity confirm = next(pwd);
		// The request count is taken before typing: a malformed address must be refused on the
		// device, leaving the count unchanged.
		int requests = server.requests.size();
		type(confirm, "bind_email", "not-an-address");
		click(confirm, "cg_bind_eamil_btn");
		assertEquals(str("error_001_not_email"), ShadowToast.getTextOfLatestToast());
		assertEquals(requests, server.requests.size());
	}

	@Test
	public void switchAccountTellsTheGameAndLoginStartsAgain() throws Exception {
		// The first login window is opened and waited out, so the final assertion sees only the
		// one started after logout.
		game.ShowLoginWindow();
		AppRun.waitFor(() -> shadowOf(game).getNextStartedActivity() != null);
		login(1, 0, "");
		Activity centre = openAccountCentre();
		click(centre, "cgS_tr_change_account");
		// The game learns of the switch through an OnLogout message passed to UnityPlayer.
		AppRun.waitFor(() -> UnityPlayer.messages.stream().anyMatch(m -> m.contains("OnLogout")));
		assertTrue(centre.isFinishing());
		assertFalse(TorveRiaSDK.getInstance().getGameBarManager().isLogin());
		game.ShowLoginWindow();
		AppRun.waitFor(() -> true);
		assertEquals(CGLoginActivity.class.getName(), nextStarted(game));
	}

	@Test
	public void guestIsWarnedBeforeSwitching() throws Exception {
		login(0, 0, "");
		Activity centre = openAccountCentre();
		// For a guest, switching asks for confirmation in a dialog before logging out.
		click(centre, "cg_change_account");
		assertEquals(str("details_tourist_switch_account"), alertText());
		dialogButton("btn_pos");
		AppRun.waitFor(() -> UnityPlayer.messages.stream().anyMatch(m -> m.contains("OnLogout")));
		assertTrue(centre.isFinishing());
	}

	@Test
	public void backAndCloseLeadToAccountCentreAndGameBar() throws Exception {
		login(1, 0, "");
		Activity centre = openAccountCentre();
		click(centre, "cg_back_acount_head");
		assertTrue(centre.isFinishing());
		assertTrue(gameBarShown());
		// Each sub-screen is opened straight from the game: back must lead to the account centre,
		// and close must only finish it and show the game bar again.
		for (Class<? extends Activity> screen : new Class[] { CGModifyPwdActivity.class, CGBindEmailPwdActivity.class,
				CGBindEmailConfirmActivity.class }) {
			Activity activity = next(open(game, screen));
			click(activity, "cg_back_acount_head");
			assertTrue(activity.isFinishing());
			assertEquals(CGAccountManageActivity.class.getName(), nextStarted(activity));
			activity = next(open(game, screen));
			click(activity, "cg_close_btn");
			assertTrue(activity.isFinishing());
			assertTrue(gameBarShown());
		}
	}

	@Test
	public void orderHistoryListsServerOrdersTenAtATime() throws Exception {
		UserInfoBean user = login(1, 0, "");
		// Twelve orders of this user on days 1 to 12, plus one order of another user on day 13
		// that must not appear.
		for (int day = 1; day <= 12; day++) {
			order(user.getUserId(), day, 1);
		}
		order(user.getUserId() + 1000, 13, 1);
		CGOrderHistoryActivity history = (CGOrderHistoryActivity) next(click(openAccountCentre(), "cg_tv_account_history"));
		// The first page holds ten orders, newest first, so row 0 is the day-12 order for 12 USD.
		AppRun.waitFor(() -> history.orders.size() == 10);
		assertEquals(user.getUserName(), text(history, "cg_pocket_acount"));
		View row = history.adapter.getView(0, null, history.listView);
		assertEquals(str("hint_order_success"), text(row, "cg_tv_recharge_statu"));
		assertEquals("12USD", text(row, "cg_tv_recharge_money"));
		assertEquals("2026-01-12 10:00:00", text(row, "cg_tv_recharge_date"));
		assertEquals(str("ui_order_pay_by_card"), text(row, "cg_tv_recharge_type"));
		// The two oldest orders, older than lastClientDate, wait in the local database for the
		// next page.
		assertEquals(2, history.dbHelper.getOrderListByUserId(user.getAppId(), user.getUserId(), history.lastClientDate)
				.size());

		// The load-more footer shows them without a wait and then reports that no records are
		// left.
		click(history, "load_more");
		assertEquals(12, history.orders.size());
		assertEquals(str("p2refresh_end_no_records"), text(history, "load_more"));
		click(history, "cg_back_acount_head");
		assertEquals(CGAccountManageActivity.class.getName(), nextStarted(history));
	}

	@Test
	public void orderHistoryFetchesOnlyNewerOrdersAndShowsEachStatus() throws Exception {
		UserInfoBean user = login(1, 0, "");
		order(user.getUserId(), 1, 1);
		order(user.getUserId(), 2, 0);
		CGOrderHistoryActivity first = (CGOrderHistoryActivity) next(open(game, CGOrderHistoryActivity.class));
		AppRun.waitFor(() -> first.orders.size() == 2);
		click(first, "cg_close_btn");
		assertTrue(first.isFinishing());
		assertTrue(gameBarShown());

		// Status 2 with chargingType 0 gives the failed status and platform-coin type checked
		// below.
		order(user.getUserId(), 3, 2).chargingType = 0;
		CGOrderHistoryActivity again = (CGOrderHistoryActivity) next(open(game, CGOrderHistoryActivity.class));
		AppRun.waitFor(() -> again.orders.size() == 3);
		// The second visit asks the server only for orders newer than the newest one stored; that
		// order's date and time appear in the path as digits only.
		assertTrue(server.requests.get(server.requests.size() - 1).contains("/20260102100000/"));
		View failed = again.adapter.getView(0, null, again.listView);
		assertEquals(str("error_203_order_check_fail"), text(failed, "cg_tv_recharge_statu"));
		assertEquals(str("ui_pay_records_platform_coin"), text(failed, "cg_tv_recharge_type"));
		// Row 1 is the day-2 order with status 0, shown as in hand.
		assertEquals(str("error_206_order_in_hand_record"),
				text(again.adapter.getView(1, null, again.listView), "cg_tv_recharge_statu"));
	}

	/** An order the server holds for userId, placed on 2026-01-{day}, for {day} USD. */
	private Order order(int userId, int day, int status) {
		Order order = new Order();
		order.userId = userId;
		// The transaction id joins user and day, so orders of different users never clash.
		order.transactionId = "T" + userId + "-" + day;
		order.amount = String.valueOf(day);
		order.currency = "USD";
		order.channel = 2;
		order.status = status;
		order.chargingType = 1;
		// %02d pads the day, so 3 becomes 03 in the client date.
		order.clientDate = String.format("2026-01-%02d 10:00:00", day);
		server.orders.add(order);
		return order;
	}

	/**
	 * An account on the server, and the SDK left as a successful login leaves it (LoginProgressActivity's
	 * onFinished and LoginProgressHandler): password "secret1".
	 */
	private UserInfoBean login(int userType, int accountType, String email) {
		TorveRiaSDK sdk = TorveRiaSDK.getInstance();
		Account account = new Account();
		account.userId = nextId++;
		// Names follow userType, for example guest55000 or user55001.
		account.userName = (userType == 0 ? "guest" : "user") + account.userId;
		// The server stores the MD5 of the password and the local user the plain text, the same
		// split the tests check after a change.
		account.password = CryptogramUtil.encryptMD5("secret1");
		account.userType = userType;
		account.accountType = accountType;
		account.email = email;
		server.accounts.put(account.userName, account);
		UserInfoBean user = new UserInfoBean();
		user.setAppId(sdk.getGameBean().getAppId());
		user.setUserId(account.userId);
		user.setUserName(account.userName);
		user.setUserPassword("secret1");
		user.setUserType(userType);
		user.setAccountType(accountType);
		user.setEmail(email);
		user.setToken("token" + account.userId);
		user.setClientDate(DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		sdk.getGameBarManager().setVistor(userType == 0);
		sdk.getGameBarManager().setUpdate(email.equals(""));
		sdk.getUserManager().setUserInfoBean(user);
		NormalDBHelper db = sdk.getDbManager();
		db.insertOrUpdate(user, db.queryExistUserByUserId(user.getUserId()));
		db.insertLastLogin(user.getAppId(), user.getUserId());
		sdk.getGameBarManager().setLogin(true);
		return user;
	}

	/** As the game bar's first item opens it (ToolBarItemClickListener, flag 0). */
	Activity openAccountCentre() throws Exception {
		return next(open(game, CGAccountManageActivity.class));
	}

	static Activity open(Activity from, Class<? extends Activity> screen) {
		from.startActivity(new Intent(from, screen));
		return from;
	}

	static Activity next(Activity from) throws Exception {
		Activity activity = AppRun.next(from);
		AppRun.waitFor(() -> true);
		return activity;
	}

	static String nextStarted(Activity from) {
		// getNextStartedActivity consumes the intent it returns, so each call sees a later start.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	static Activity click(Activity activity, String id) {
		activity.findViewById(ResourceUtil.getId(activity, id)).performClick();
		// The always-true wait follows each click, as in next and dialogButton, so the click's
		// posted work has run before the caller checks the screen.
		AppRun.waitFor(() -> true);
		return activity;
	}

	static void type(Activity activity, String id, String text) {
		((EditText) activity.findViewById(ResourceUtil.getId(activity, id))).setText(text);
	}

	static String text(Activity activity, String id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, String id) {
		// The id is looked up by name against the view's own context, so the same helper works for
		// rows built by an adapter.
		return ((TextView) view.findViewById(ResourceUtil.getId(view.getContext(), id))).getText().toString();
	}

	static boolean shown(Activity activity, String id) {
		return activity.findViewById(ResourceUtil.getId(activity, id)).getVisibility() == View.VISIBLE;
	}

	static String str(String name) {
		Context app = RuntimeEnvironment.getApplication();
		return app.getString(ResourceUtil.getStringId(app, name));
	}

	/** The showing AlertDialog (widget.AlertDialog), or null. */
	static Dialog alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context app = RuntimeEnvironment.getApplication();
		// A dialog counts only while it is showing and has a txt_msg view; any other dialog gives
		// null.
		return dialog != null && dialog.isShowing() && dialog.findViewById(ResourceUtil.getId(app, "txt_msg")) != null
				? dialog : null;
	}

	static String alertText() {
		Dialog dialog = alert();
		return dialog == null ? null
				: ((TextView) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), "txt_msg"))).getText().toString();
	}

	static void dialogButton(String id) {
		// When no such dialog is showing, alert() returns null and this call throws.
		alert().findViewById(ResourceUtil.getId(RuntimeEnvironment.getApplication(), id)).performClick();
		AppRun.waitFor(() -> true);
	}

	static boolean gameBarShown() {
		java.util.List<Intent> services = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
		// The game bar's visibility is read from the show extra of the most recently started
		// service, which is false when that extra is absent.
		return services.get(services.size() - 1).getBooleanExtra("show", false);
	}
}

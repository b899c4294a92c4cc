/*
 * Tests the SDK's two web pages, which SdkServer's loginPage and pausePage flags turn on. The
 * login page appears after a successful login and stays away once the player ticks its "not show"
 * box and closes it. The exit page appears on logout, and the quit dialog replaces it when the
 * flag is off. Each test starts its own game, and the flags are reset afterwards so that later
 * tests see both pages off.
 */
package gods.qianqi;

import static gods.qianqi.LoginRun.click;
import static gods.qianqi.LoginRun.dialogMessage;
import static gods.qianqi.LoginRun.finishLogin;
import static gods.qianqi.LoginRun.logIn;
import static gods.qianqi.LoginRun.showLoginWindow;
import static gods.qianqi.LoginRun.signUp;
import static gods.qianqi.LoginRun.tapDialog;
import static gods.qianqi.LoginRun.unique;
import static gods.qianqi.LoginRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.garlelio.sdk.activity.CGAdActivity;
import com.garlelio.sdk.activity.CGLoginPauseActivity;
import com.garlelio.sdk.api.TorveRiaSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.SdkServer;

/** The login page after login and the exit page on logout, as the init reply switches them on. */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {

	private SdkServer server;

	@Before
	public void host() throws Exception {
		// Runs before each test, so the SDK and the Unity messages start empty.
		server = AppRun.host();
	}

	@After
	public void switchPagesOff() {
		server.loginPage = false;
		server.pausePage = false;
	}

	@Test
	public void loginPageShowsAfterLoginUntilDismissedForToday() throws Exception {
		// Switched on before the game starts, since startGame waits for the SDK's init to finish.
		server.loginPage = true;
		QianqiActivity game = AppRun.startGame();
		String name = signUp(unique("page"), "secret1");
		Activity progress = logIn(showLoginWindow(game), name, "secret1");
		finishLogin(progress);
		Activity page = AppRun.next(progress);
		assertTrue(page instanceof CGLoginPauseActivity);
		// The page loads a fixed path under the game's server URL.
		assertEquals(TorveRiaSDK.getInstance().getGameBean().getUrl() + "page/login-message",
				shadowOf((WebView) view(page, "login_web_succuss")).getLastLoadedUrl());
		// Ticking cg_not_show before closing is what keeps the page from returning on the second
		// login below.
		click(page, "cg_not_show");
		click(page, "imgbtn_close");
		assertTrue(page.isFinishing());

		game.Logout();
		Activity again = logIn(showLoginWindow(game), name, "secret1");
		finishLogin(again);
		// Same account on the same run: this time the progress screen starts nothing.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void logoutShowsTheExitPage() throws Exception {
		server.pausePage = true;
		QianqiActivity game = AppRun.startGame();
		// The SDK's own logout, not Unity's Logout call.
		TorveRiaSDK.getInstance().logout();
		Activity exit = AppRun.next(game);
		assertTrue(exit instanceof CGAdActivity);
		assertEquals(TorveRiaSDK.getInstance().getGameBean().getUrl() + "page/pause-message",
				shadowOf((WebView) view(exit, "web_ad")).getLastLoadedUrl());
		// Tapping the page's summary text closes it.
		click(exit, "txt_summary");
		assertTrue(exit.isFinishing());
	}

	@Test
	public void logoutWithoutExitPageAsksToQuit() throws Exception {
		QianqiActivity game = AppRun.startGame();
		TorveRiaSDK.getInstance().logout();
		// With pausePage off, logout opens no activity and shows the quit dialog instead.
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(game.getString(game.getResources().getIdentifier("detail_quite_game", "string",
				game.getPackageName())), dialogMessage());
		// The negative button must dismiss the dialog; what happens to the game is not checked.
		tapDialog("btn_neg");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

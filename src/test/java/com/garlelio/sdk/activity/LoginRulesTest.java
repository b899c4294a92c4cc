/*
 * Drives the login, register and forgotten-password screens against the local SdkServer, with each
 * test starting that server and the game before it runs. LoginRun helpers type into fields and
 * click buttons, both found by resource name. Each outcome is checked by comparing the latest
 * toast or dialog text with a string resource, also looked up by name. Refusals caught on the
 * screen are also checked by the server's request count staying the same. One test queues a second
 * result message on the progress screen's handler to show that the game is told of one login only
 * once.
 */
package com.garlelio.sdk.activity;

import static gods.qianqi.LoginRun.click;
import static gods.qianqi.LoginRun.dialogMessage;
import static gods.qianqi.LoginRun.finishLogin;
import static gods.qianqi.LoginRun.logIn;
import static gods.qianqi.LoginRun.showLoginWindow;
import static gods.qianqi.LoginRun.signUp;
import static gods.qianqi.LoginRun.type;
import static gods.qianqi.LoginRun.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import gods.qianqi.AppRun;
import gods.qianqi.QianqiActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.unity3d.player.UnityPlayer;

import standin.SdkServer;

/** The rules the login jobs rest on: the screens' field checks and the server's codes. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

	private SdkServer server;
	private QianqiActivity game;

	@Before
	public void start() throws Exception {
		server = AppRun.host();
		game = AppRun.startGame();
	}

	/**
	 * Resolves a string resource by name at run time, so the cases below can hold names; an
	 * unknown name gives identifier 0, and getString then throws Resources.NotFoundException.
	 */
	private String string(String name) {
		return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
	}

	@Test
	public void loginFieldChecksStopBeforeTheServer() throws Exception {
		Activity login = showLoginWindow(game);
		// The count is taken after the window has opened, so only requests caused by the clicks
		// below would raise it.
		int requests = server.requests.size();
		// Each case is username, password and expected message name. A 3-letter name fails where a
		// 4-letter one passes, an empty password fails, and a 5-character password fails where the
		// 7-character one is accepted.
		String[][] cases = { { "", "secret1", "ui_bind_account_input_account" },
				{ "abc", "secret1", "error_004_account_length" }, { "abcd", "", "error_003_password_empty" },
				{ "abcd", "12345", "error_005_password_length" } };
		for (String[] fields : cases) {
			type(login, "cg_login_username_et", fields[0]);
			type(login, "cg_login_password_et", fields[1]);
			click(login, "cg_login_btn");
			// The latest toast is compared with the case's message, so each click must raise its
			// own toast.
			assertEquals(string(fields[2]), ShadowToast.getTextOfLatestToast());
		}
		// Every refusal leaves the login window open, and no request reached the server.
		assertFalse(login.isFinishing());
		assertEquals(requests, server.requests.size());
	}

	/** The result and the progress screen's 2 s end queue their -1 together: the login ends once, and the game is told once. */
	@Test
	public void resultAtTheTwoSecondEndLogsInOnce() throws Exception {
		String name = signUp(unique("mark"), "secret1");
		LoginProgressActivity progress = (LoginProgressActivity) logIn(showLoginWindow(game), name, "secret1");
		// The first result must be handled before the second message is queued, so both copies of
		// the message race the 2 s end and not the server.
		AppRun.waitFor(() -> progress.loginSucceeded);
		// the result's message again, queued just as the 2 s end comes: both wait before either runs
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		progress.mHandler.sendEmptyMessage(0);
		// Idling runs both queued messages and the timed end in one pass.
		shadowOf(Looper.getMainLooper()).idle();
		// The game's login callback must appear in exactly one message to the player.
		assertEquals(1, UnityPlayer.messages.stream().filter(m -> m.contains(".OnCallback_ShowLoginWindow(")).count());
	}

	@Test
	public void unknownNameOrWrongPasswordShowsError102AndLoginAgain() throws Exception {
		String name = signUp(unique("wrong"), "secret1");
		// A known name with a wrong password and an unknown name with a right password must give
		// the same message.
		for (String[] fields : new String[][] { { name, "secret2" }, { unique("nobody"), "secret1" } }) {
			finishLogin(logIn(showLoginWindow(game), fields[0], fields[1]));
			assertEquals(string("error_102_account_password_error"), ShadowToast.getTextOfLatestToast());
			// After the error, the next screen started is the login window again.
			assertTrue(AppRun.next(game) instanceof CGLoginActivity);
		}
	}

	@Test
	public void registerChecksFieldsAndRefusesATakenName() throws Exception {
		Activity login = showLoginWindow(game);
		click(login, "cg_register_user_btn");
		Activity register = AppRun.next(login);
		String taken = signUp(unique("taken"), "secret1");
		// A name with a space gets the same length message as a short name, mismatched passwords
		// are refused locally, and a taken name is refused only after the server answers.
		String[][] cases = { { "bad name", "secret1", "secret1", "error_004_account_length" },
				{ unique("new"), "secret1", "secret2", "error_006_two_password_unlike" },
				{ taken, "secret1", "secret1", "error_101_acconut_already_exist" } };
		for (String[] fields : cases) {
			type(register, "cg_register_username_et", fields[0]);
			type(register, "cg_register_password_et", fields[1]);
			type(register, "cg_register_password_et_again", fields[2]);
			click(register, "cg_register_btn");
			// The loop waits instead of asserting at once, since the taken-name case needs a
			// server round trip.
			AppRun.waitFor(() -> string(fields[3]).equals(ShadowToast.getTextOfLatestToast()));
		}
		assertFalse(register.isFinishing());
	}

	@Test
	public void forgottenPasswordNeedsAKnownNameWithAnEmail() throws Exception {
		String name = signUp(unique("nomail"), "secret1");
		Activity login = showLoginWindow(game);
		click(login, "cg_btn_forgot_pwd");
		Activity forget = AppRun.next(login);
		// An unknown name and a name with a space both give error 105; a known name registered
		// without an email gives error 106.
		String[][] cases = { { unique("nobody"), "error_105_account_inexistence" }, { "no body", "error_105_account_inexistence" },
				{ name, "error_106" } };
		for (String[] fields : cases) {
			type(forget, "cg_login_username_et", fields[0]);
			click(forget, "cg_forget_btn");
			// These answers come as a dialog and not as a toast, hence dialogMessage.
			AppRun.waitFor(() -> string(fields[1]).equals(dialogMessage()));
		}
	}
}

/*
 * Runs as one ordered test in which each step uses the screen the previous one left. The game
 * activity comes from the launcher's started intent, the login window opens only after init, and
 * the game bar appears only once the login has finished and GameHost has run the services.
 */
package gods.qianqi;

import android.app.Activity;

import com.garlelio.sdk.api.FloatContentView;
import com.garlelio.sdk.api.FloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as Android does (mvn -B -q test -Dtest=Start): the launcher, the Unity
 * activity and the SDK's init, then the game's login request, a password login and the game bar.
 * It prints each screen's visible text and every message the game gets, and writes each screen
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		AppRun.host();
		Activity boot = AppRun.launch();
		AppRun.show("1-launcher", boot);
		QianqiActivity game = (QianqiActivity) AppRun.next(boot);
		AppRun.waitForInit();
		System.out.println("The game was told onInitSuccess(true).");
		AppRun.show("2-game", game);

		Activity login = LoginRun.showLoginWindow(game);
		AppRun.show("3-login", login);
		String name = LoginRun.signUp(LoginRun.unique("player"), "secret1");
		// The name returned by signUp is the one logged in with, so the password set at sign-up
		// matches.
		Activity progress = LoginRun.logIn(login, name, "secret1");
		AppRun.show("4-login-progress", progress);
		LoginRun.finishLogin(progress);

		GameHost.runServices();
		AppRun.waitFor(() -> GameHost.window(FloatView.class) != null);
		AppRun.show("5-game-bar", GameHost.window(FloatView.class));
		// A short touch on the bar's window; the toolbar window appearing is what the next wait
		// looks for.
		GameHost.touch(GameHost.window(FloatView.class), 20, 20, 22, 21);
		AppRun.waitFor(() -> GameHost.window(FloatContentView.class) != null);
		AppRun.show("6-toolbar", GameHost.window(FloatContentView.class));
		AppRun.printUnityMessages();
	}
}

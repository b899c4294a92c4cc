package gods.qianqi;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as Android does (mvn -B -q test -Dtest=Start). It prints each screen's
 * visible text and every message the game gets, and writes each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		AppRun.host();
		Activity boot = AppRun.launch();
		AppRun.show("1-launcher", boot);
		Activity game = AppRun.next(boot);
		AppRun.waitForInit();
		System.out.println("The game was told onInitSuccess(true).");
		AppRun.show("2-game", game);
		AppRun.printUnityMessages();
	}
}

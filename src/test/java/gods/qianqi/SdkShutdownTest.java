/*
 * Checks how the SDK cleans up. Destroying the game activity after login and services must stop
 * AppCheckService, drop the billing helper and unbind its service, clear the user and the game
 * bar's login state, and close both account databases. CrashApplication's handler must stop the
 * same service and then pass the exception on to the handler that was installed before it.
 * GameHost.leave runs after each test.
 */
package gods.qianqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.garlelio.sdk.api.CrashApplication;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.service.AppCheckService;
import com.garlelio.sdk.util.DBHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkShutdownTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void leave() {
		GameHost.leave();
	}

	@Test
	public void closingTheGameStopsTheServiceDisposesBillingAndClosesTheDatabases() throws Exception {
		SdkServer server = AppRun.host();
		ActivityController<QianqiActivity> game = Robolectric.buildActivity(QianqiActivity.class,
				shadowOf(AppRun.launch()).getNextStartedActivity()).setup();
		AppRun.waitForInit();
		GameHost.login(server, "end1", "end1@example.com");
		GameHost.runServices();
		TorveRiaSDK sdk = TorveRiaSDK.getInstance();
		// Both conditions must hold before destroy; otherwise the later null and unbind checks
		// could pass without any cleanup having happened.
		AppRun.waitFor(() -> sdk.getOrderManager().getIabHelper() != null && !shadowOf(app).getBoundServiceConnections().isEmpty());
		SQLiteDatabase accounts = sdk.getDbManager().getReadableDatabase();
		// The older encrypted database is opened with the helper's fixed password to keep a handle
		// to it. After shutdown, a query on that handle must throw IllegalStateException, which
		// the last assertion relies on.
		net.sqlcipher.database.SQLiteDatabase oldAccounts = sdk.getDbHelper().getReadableDatabase(DBHelper.DB_PASSWORD);

		game.destroy();
		assertEquals(AppCheckService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(sdk.getOrderManager().getIabHelper());
		// Exactly one unbind is expected, matching the binding waited for above.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertNull(sdk.getUserManager().getUserInfo());
		assertFalse(sdk.getGameBarManager().isLogin());
		assertFalse(accounts.isOpen());
		assertThrows(IllegalStateException.class, () -> oldAccounts.rawQuery("select 1", null));
	}

	@Test
	public void anUncaughtExceptionStopsTheServiceThenGoesOnToTheHandlerBefore() {
		// the platform's handler, which ends the process, is there before the app's
		List<Throwable> passedOn = new ArrayList<Throwable>();
		// A recording handler takes the place of the platform's, so passing the exception on can
		// be seen instead of ending the process.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
		CrashApplication.CrashHandler.getInstance().init(app);
		IllegalStateException crash = new IllegalStateException("crash");
		// The default handler is now the one installed by init. Calling it directly on a new,
		// unstarted thread runs it without throwing anything for real.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread(), crash);
		// back as the host has it: nothing before the app's handler
		Thread.setDefaultUncaughtExceptionHandler(null);
		// init runs again with no handler before it, so the recording handler does not stay
		// chained behind the app's handler.
		CrashApplication.CrashHandler.getInstance().init(app);

		assertEquals(AppCheckService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The very same exception object is passed on, and only once.
		assertEquals(Arrays.asList(crash), passedOn);
	}
}

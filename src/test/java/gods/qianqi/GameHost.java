/*
 * Stands in for what the device does around the SDK. login() puts an account on SdkServer and the
 * matching user into the SDK, as a finished login would, then shows the game bar. runServices(),
 * background() and leave() set the task list that Robolectric's activity manager reports.
 * runServices() also delivers queued service starts to one AppCheckService, kept in a static field
 * until leave() clears it. window(), touch() and openItem() find the SDK's overlay windows in the
 * window manager and drive the bar and its toolbar.
 */
package gods.qianqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.garlelio.sdk.api.FloatContentView;
import com.garlelio.sdk.api.FloatView;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.service.AppCheckService;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.Account;
import standin.SdkServer;

/**
 * The host's part for the SDK's background service (Robolectric runs no started service and keeps no
 * tasks), the state a login leaves (the login screens are another part's), and a player's taps on the
 * game bar.
 */
public final class GameHost {

	/**
	 * Shared by runServices and leave: it is created on the first queued start and reused by later
	 * starts. leave() resets it to null, so the next test builds a new one.
	 */
	private static ServiceController<AppCheckService> service;

	private GameHost() {
	}

	/** The server holds the account; the SDK holds the user as CGLoginActivity leaves it, and shows the bar. */
	public static UserInfoBean login(SdkServer server, String name, String email) {
		Account account = new Account();
		// Ids grow with the server's account count; a server already holding two accounts gives
		// 5002.
		account.userId = 5000 + server.accounts.size();
		account.userName = name;
		// The server keeps the MD5 of the password, as signUp sends it, while the SDK user below
		// keeps the plain "secret".
		account.password = CryptogramUtil.encryptMD5("secret");
		account.userType = 1;
		account.email = email;
		account.token = "token-" + name;
		// Keyed by name, so logging in a name again replaces the earlier account.
		server.accounts.put(name, account);

		UserInfoBean user = new UserInfoBean();
		// Needs the SDK already initialised, so call this after AppRun.startGame.
		user.setAppId(TorveRiaSDK.getInstance().getGameBean().getAppId());
		user.setUserId(account.userId);
		user.setUserName(name);
		user.setUserPassword("secret");
		user.setUserType(account.userType);
		user.setEmail(email);
		user.setToken(account.token);
		TorveRiaSDK.getInstance().getUserManager().setUserInfoBean(user);
		TorveRiaSDK.getInstance().getGameBarManager().setLogin(true);
		TorveRiaSDK.getInstance().getGameBarManager().setVistor(false);
		// Only an empty email sets the bar's update flag; any other email leaves that flag
		// untouched.
		if (email.equals("")) {
			TorveRiaSDK.getInstance().getGameBarManager().setUpdate(true);
		}
		TorveRiaSDK.getInstance().getGameBarManager().show();
		return user;
	}

	/** The game's task runs in front, and each service start the app asked for reaches the service. */
	public static void runServices() {
		Application app = RuntimeEnvironment.getApplication();
		// While the starts run, the game's task is the only task and so the front one.
		setTasks(task(app.getPackageName(), 1));
		Intent intent;
		// Drains every queued start, so a service started several times receives each command.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (service == null) {
				// Created once, from the first intent; withIntent then hands each start its own
				// intent.
				service = Robolectric.buildService(AppCheckService.class, intent).create();
			}
			// Every start is delivered with flags 0 and startId 1.
			service.withIntent(intent).startCommand(0, 1);
		}
	}

	/** Another app comes to the front; the game's task stays behind it. */
	public static void background() {
		// The launcher's task is listed first, which makes it the front task, with the game's task
		// behind it.
		setTasks(task("com.android.launcher", 1), task(RuntimeEnvironment.getApplication().getPackageName(), 1));
	}

	/** The game's task is gone: the service's poller sees it and ends. */
	public static void leave() {
		// With no service started there is nothing to wait for, so this returns at once.
		if (service != null) {
			setTasks(task("com.android.launcher", 1));
			// Waits until no live thread has a frame in AppCheckService or its nested classes,
			// matched by class-name prefix, meaning its poller thread has returned.
			AppRun.waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
					.anyMatch(f -> f.getClassName().startsWith(AppCheckService.class.getName()))));
			service = null;
		}
	}

	private static ActivityManager.RunningTaskInfo task(String packageName, int activities) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Top and base activity are the same made-up component, so only the package name matters.
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		task.baseActivity = task.topActivity;
		task.numActivities = activities;
		return task;
	}

	private static void setTasks(ActivityManager.RunningTaskInfo... tasks) {
		// Replaces the whole list each time, with the front task first.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Arrays.asList(tasks));
	}

	/** The SDK's window of that type over the game, or null. */
	public static <T extends View> T window(Class<T> type) {
		WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// Returns the first match, in the order the shadow lists the added views.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		return null;
	}

	/** A finger down and up again at (x, y) and (x2, y2), moving between them. */
	public static void touch(View view, float x, float y, float x2, float y2) {
		long now = SystemClock.uptimeMillis();
		// All three events share one timestamp, so no time passes between down and up.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x2, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** The open toolbar's item grid. */
	public static GridView toolbar() {
		return (GridView) window(FloatContentView.class).findViewById(ResourceUtil.getId(RuntimeEnvironment.getApplication(),
				"pubgame_widget_gridview"));
	}

	/** Taps the game bar's icon, then the toolbar item with that name. */
	public static void openItem(String name) {
		// Down at (20, 20), up at (22, 21). The toolbar window must exist afterwards; otherwise
		// toolbar() throws on the null window.
		touch(window(FloatView.class), 20, 20, 22, 21);
		GridView grid = toolbar();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter rather than taken from the grid, so no
			// layout is needed, and the click goes to that built row.
			View item = grid.getAdapter().getView(i, null, grid);
			if (((TextView) item.findViewById(ResourceUtil.getId(item.getContext(), "dk_tv_sus_account"))).getText()
					.toString().equals(name)) {
				item.performClick();
				return;
			}
		}
		// Reached only when no row's label equals the name exactly.
		throw new AssertionError("no toolbar item " + name);
	}
}

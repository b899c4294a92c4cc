/*
 * Tests the floating bar that GameBarManager shows over the game, with floatView as its icon and
 * contentView as the opened toolbar. The bar appears only after a login, once GameHost.runServices
 * has run. Touches go through GameHost.touch, which pairs a start point with an end point, so
 * equal or nearby points make a tap and distant ones a drag. Drawables are compared by the
 * resource id they were created from, so a red-spot variant differs from the plain one. nextScreen
 * pops the queue of started activities, so each check consumes one.
 */
package com.garlelio.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garlelio.sdk.activity.CGAccountManageActivity;
import com.garlelio.sdk.activity.CGIntentWebActivity;
import com.garlelio.sdk.activity.UserCustomerActivity;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.ResourceUtil;

import gods.qianqi.AppRun;
import gods.qianqi.GameHost;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class GameBarTest {

	private Activity game;

	@After
	public void leave() {
		// Ends the game host's state after each test, so the next one starts with no bar.
		GameHost.leave();
	}

	@Test
	public void afterLoginTheBarShowsItsItemsAndClearsTheRedSpotOnceSeen() throws Exception {
		SdkServer server = AppRun.host();
		game = AppRun.startGame();
		GameBarManager bar = TorveRiaSDK.getInstance().getGameBarManager();
		GameHost.runServices();
		// A second of services and a looper pass before login, to show that time alone brings no
		// bar.
		Thread.sleep(1100);
		AppRun.waitFor(() -> true);
		assertNull("no bar before login", bar.floatView);

		GameHost.login(server, "bar1", "bar1@example.com");
		GameHost.runServices();
		AppRun.waitFor(() -> bar.floatView != null);
		// While news is unseen, the icon shows its red-spot variant.
		assertEquals(drawable("toolbar_window_normal_hint"), shown(bar.floatView.icon.getDrawable()));

		// Its icons come unpacked from the image.zip asset.
		assertTrue(new File(CommonUtil.getSDPath() + "/torveria/image/toolbar/cus_0.png").isFile());
		GameHost.openItem("Account");
		// The opened toolbar's background also has the red spot.
		assertEquals(drawable("toolbar_window_bg_left_hint"), shown(bar.contentView.getChildAt(0).getBackground()));
		GridView grid = GameHost.toolbar();
		// Names are read in adapter order, so the toolbar's item order is fixed.
		assertEquals("Account Support News", name(grid, 0) + " " + name(grid, 1) + " " + name(grid, 2));
		assertEquals(CGAccountManageActivity.class.getName(), nextScreen());
		GameHost.openItem("Support");
		assertEquals(UserCustomerActivity.class.getName(), nextScreen());
		GameHost.openItem("News");
		assertEquals(CGIntentWebActivity.class.getName(), nextScreen());
		// Opening News marks the news as seen.
		assertFalse(bar.isUpdate());

		// The toolbar closes on a tap, and opens again with the news seen.
		long now = SystemClock.uptimeMillis();
		// A tap on the toolbar closes it; the hide is delayed, hence the 100 ms of idling.
		bar.contentView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.INVISIBLE, bar.contentView.getVisibility());
		assertEquals(View.VISIBLE, bar.floatView.getVisibility());
		GameHost.touch(bar.floatView, 20, 20, 20, 20);
		assertEquals(View.VISIBLE, bar.contentView.getVisibility());
		// Reopened after News was seen, the background has no red spot.
		assertEquals(drawable("toolbar_window_bg_left"), shown(bar.contentView.getChildAt(0).getBackground()));
	}

	@Test
	public void aDragMovesTheIconWhichSnapsToTheNearerSideAndHalfHidesThere() throws Exception {
		GameBarManager bar = barAfterLogin("bar2");
		int width = game.getResources().getDisplayMetrics().widthPixels;

		// A drag from (20,20) to (width-40,120) ends past the middle, so x snaps to width (right
		// side), and y is 120-20 = 100.
		GameHost.touch(bar.floatView, 20, 20, width - 40, 120);
		assertNull("a drag opens no toolbar", bar.contentView);
		assertEquals(width, bar.getFloatLayout().x);
		assertEquals(100, bar.getFloatLayout().y);
		// After a second at rest, the icon half hides on its side.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(drawable("toolbar_handler_right_hide_hint"), shown(bar.floatView.icon.getDrawable()));

		// Ending at width/2-10, just left of the middle, snaps x to 0.
		GameHost.touch(bar.floatView, width - 10, 120, width / 2 - 10, 120);
		assertEquals(0, bar.getFloatLayout().x);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(drawable("toolbar_handler_left_hide_hint"), shown(bar.floatView.icon.getDrawable()));
	}

	@Test
	public void theBarHidesWhileAnotherAppIsInFrontAndReturnsWithTheGame() throws Exception {
		GameBarManager bar = barAfterLogin("bar3");

		// the toolbar just opened: its icon was to hide 100 ms later
		GameHost.touch(bar.floatView, 20, 20, 22, 21);
		GameHost.background();
		AppRun.waitFor(() -> bar.floatView == null);
		// Running the pending hide after the bar is gone must not bring a FloatView window back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNull(GameHost.window(FloatView.class));
		// With the game in front again, the services show the bar anew.
		GameHost.runServices();
		AppRun.waitFor(() -> bar.floatView != null);

		// no task in front at all, as newer platforms may report it
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		AppRun.waitFor(() -> bar.floatView == null);
	}

	/** The game started and a user logged in: the bar, once its icon shows. */
	private GameBarManager barAfterLogin(String name) throws Exception {
		SdkServer server = AppRun.host();
		game = AppRun.startGame();
		GameHost.login(server, name, name + "@example.com");
		GameHost.runServices();
		GameBarManager bar = TorveRiaSDK.getInstance().getGameBarManager();
		AppRun.waitFor(() -> bar.floatView != null);
		return bar;
	}

	private int drawable(String name) {
		return ResourceUtil.getDrawableId(game, name);
	}

	private static int shown(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static String name(GridView grid, int position) {
		View item = grid.getAdapter().getView(position, null, grid);
		// An item's label is the dk_tv_sus_account text of the view its adapter builds.
		return ((TextView) item.findViewById(ResourceUtil.getId(item.getContext(), "dk_tv_sus_account"))).getText().toString();
	}

	private String nextScreen() {
		return shadowOf(game).getNextStartedActivity().getComponent().getClassName();
	}
}

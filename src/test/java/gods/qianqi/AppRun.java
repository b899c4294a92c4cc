/*
 * Drives the app under Robolectric for the tests. host() resets the SDK's static instance and
 * listeners and clears the Unity message list. It then mounts storage, installs billing and starts
 * SdkServer at the manifest's SdkUrl, and it must run before launch() or startGame(). launch()
 * builds the boot activity, and next() builds whichever activity an activity asked to start.
 * waitFor() alternates short sleeps with main-looper idling, so work posted from background
 * threads runs. visibleText() and show() walk the view tree for shown text, and show() also lays
 * the view out and writes it as a PNG.
 */
package gods.qianqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStandInInstaller;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.unity3d.player.UnityPlayer;

import gods.common.GodsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.SdkServer;

/**
 * Runs the app in Robolectric as Android does, for the start and the tests: the host's storage, the SDK
 * server stand-in at the manifest's SdkUrl, the launcher, then the Unity activity it starts.
 */
public final class AppRun {

	/**
	 * Static helpers only; never instantiated.
	 */
	private AppRun() {
	}

	/**
	 * The host's part: mounted storage, Google Play's billing service, and the SDK server stand-in at the
	 * manifest's SdkUrl.
	 */
	public static SdkServer host() throws Exception {
		// Each test is a new process: the SDK's singleton and listeners start empty.
		java.lang.reflect.Field instance = TorveRiaSDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Setting the static field to null drops the instance left behind by the previous test.
		instance.set(null, null);
		TorveRiaSDK.removeSDKListener();
		UnityPlayer.messages.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		InAppBillingStandInInstaller.install(RuntimeEnvironment.getApplication());
		// SdkServer listens at the same manifest value the app reads, and tests keep the returned
		// server to inspect or change its state.
		return SdkServer.start(GodsHelper.getMetaDataValue(RuntimeEnvironment.getApplication(), "SdkUrl"));
	}

	public static Activity launch() {
		// ACTION_MAIN mirrors a launcher start, and setup() runs the activity through create,
		// start and resume.
		return Robolectric.buildActivity(BootActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/** Starts the activity that activity asked to start, and returns it once it is resumed. */
	public static Activity next(Activity activity) throws Exception {
		// The activity must have asked to start one; otherwise the intent is null and the next
		// line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Launcher, then the Unity activity, then waits until the game is told that the SDK is ready. */
	public static QianqiActivity startGame() throws Exception {
		QianqiActivity game = (QianqiActivity) next(launch());
		waitForInit();
		return game;
	}

	/** Waits until the game is told that the SDK is ready and the SDK's start-up look at Google Play is done. */
	public static void waitForInit() {
		// Both log lines must appear: the Unity line from the init callback, and the OrderManager
		// line once the inventory query returns.
		waitFor(() -> ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.equals("onInitSuccess true"))
				&& ShadowLog.getLogsForTag("OrderManager").stream()
						.anyMatch(l -> l.msg.startsWith("Query inventory result")));
	}

	public static void waitFor(BooleanSupplier condition) {
		// One 30 s limit covers the whole wait, not each round.
		long end = System.currentTimeMillis() + 30000;
		// Idling first runs the main-thread work that is already posted. A condition that is
		// already true therefore returns without sleeping, which is how waitFor(() -> true) just
		// drains the looper.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// Short sleeps let background threads progress, and each round then idles again to
				// run what they posted.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The text of every shown TextView (buttons and fields included) on the activity's screen. */
	public static String visibleText(Activity activity) {
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		return text.toString().trim();
	}

	private static void collect(View view, StringBuilder text) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are dropped, so every output line has content.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** Prints the screen's visible text and writes the screen as a PNG. */
	public static void show(String name, Activity activity) throws Exception {
		// Activities are drawn at a fixed 1280x720.
		show(name + " (" + activity.getClass().getName() + ")", name, activity.getWindow().getDecorView(), 1280, 720);
	}

	/** The same for a window of its own over the game, drawn at the size it asks for. */
	public static void show(String name, View window) throws Exception {
		// AT_MOST lets the window choose its own size up to 1280x720, and the EXACTLY pass below
		// then keeps that size.
		window.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST));
		show(name + " (" + window.getClass().getName() + ")", name, window, window.getMeasuredWidth(),
				window.getMeasuredHeight());
	}

	private static void show(String title, String name, View root, int width, int height) throws Exception {
		System.out.println("== " + title);
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println(text.toString().trim());
		// Measure and layout run before draw so that the views have their final sizes and
		// positions in the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory.
		File file = new File("target/screens/" + name + ".png");
		// Creates the screens folder on first use.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screen written to " + file.getPath());
	}

	public static void printUnityMessages() {
		// Printed in the order the messages were sent.
		for (String message : UnityPlayer.messages) {
			System.out.println("Unity <- " + message);
		}
	}
}

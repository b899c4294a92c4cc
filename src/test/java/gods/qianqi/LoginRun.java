/*
 * Helpers that act out login steps. Views are found by their resource names, each click or dialog
 * tap is followed by a main-looper drain, and screens are chained through AppRun.next. Accounts
 * are made with a real HTTP POST to SdkServer's register path, so they exist before the SDK's
 * screens ask for them. banner() and dialogMessage() read the SDK's overlay windows and its last
 * dialog for assertions.
 */
package gods.qianqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlelio.sdk.util.CryptogramUtil;
import com.unity3d.player.UnityPlayer;

import gods.common.GodsHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Steps of the login jobs as a player and the game take them: screens by their views' names, the SDK
 * server stand-in through its own requests.
 */
public final class LoginRun {

	/**
	 * Seeded from the clock modulo 100000 so names also differ between runs; a start at a time
	 * ending in 12345 ms makes the first name prefix12346.
	 */
	private static final AtomicInteger names = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

	private LoginRun() {
	}

	/** A name no test has used in this JVM (the server keeps its accounts across tests). */
	public static String unique(String prefix) {
		// incrementAndGet gives each call its own number, even across threads.
		return prefix + names.incrementAndGet();
	}

	public static View view(Activity activity, String id) {
		// An unknown name makes getIdentifier return 0, and findViewById then returns null.
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	public static String text(Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	public static void type(Activity activity, String id, String text) {
		((TextView) view(activity, id)).setText(text);
	}

	public static void click(Activity activity, String id) {
		view(activity, id).performClick();
		// A condition that is already true just idles the main looper once, running what the click
		// posted.
		AppRun.waitFor(() -> true);
	}

	/** Unity asks for the login window; returns the screen the SDK opens. */
	public static Activity showLoginWindow(QianqiActivity game) throws Exception {
		game.ShowLoginWindow();
		// Runs the work that ShowLoginWindow posted, so the SDK has started its screen before
		// next() looks for it.
		AppRun.waitFor(() -> true);
		return AppRun.next(game);
	}

	/** Fills in the login screen and logs in; returns the login progress screen. */
	public static Activity logIn(Activity login, String name, String password) throws Exception {
		type(login, "cg_login_username_et", name);
		type(login, "cg_login_password_et", password);
		click(login, "cg_login_btn");
		return AppRun.next(login);
	}

	/** The progress screen stays at least 2 s, then closes once the server has answered. */
	public static void finishLogin(Activity progress) {
		// Advances the looper clock past the 2 s minimum in one step rather than waiting in real
		// time; waitFor then covers the server's reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppRun.waitFor(progress::isFinishing);
	}

	/** Registers an account through the server's register request, as another device would. */
	public static String signUp(String name, String password) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(sdkUrl() + "client/user/register").openConnection();
		connection.setDoOutput(true);
		// The password is sent as its MD5 digest, the same form GameHost.login stores in
		// Account.password.
		connection.getOutputStream().write(("userName=" + name + "&password=" + CryptogramUtil.encryptMD5(password)
				+ "&userType=1&accountType=0&email=").getBytes("UTF-8"));
		// Reading the reply completes the request, and an error status throws here; the body
		// itself is not checked.
		read(connection.getInputStream());
		return name;
	}

	public static String get(String url) throws Exception {
		return read(new URL(url).openStream());
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		// Reads to the end, closes the stream and decodes the bytes as UTF-8.
		return out.toString("UTF-8");
	}

	private static String sdkUrl() {
		return GodsHelper.getMetaDataValue(RuntimeEnvironment.getApplication(), "SdkUrl");
	}

	public static String lastMessage() {
		// Throws if nothing has been sent to Unity yet.
		return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	/** The name the "logged in" banner shows, or null while it is hidden. */
	public static String banner() {
		WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			// Any window holding a text_name view counts as the banner, and the first visible one
			// wins.
			View name = root.findViewById(root.getResources().getIdentifier("text_name", "id", root.getContext().getPackageName()));
			if (name != null && root.getVisibility() == View.VISIBLE) {
				return ((TextView) name).getText().toString();
			}
		}
		return null;
	}

	/** The message of the SDK dialog shown last (com.garlelio.sdk.widget.AlertDialog), or "" for none. */
	public static String dialogMessage() {
		// Checks for a dialog first, because dialogView dereferences it; the result is "" when
		// there is no dialog or no txt_msg view.
		View message = ShadowDialog.getLatestDialog() == null ? null : dialogView("txt_msg");
		return message == null ? "" : ((TextView) message).getText().toString();
	}

	/** Taps a button (btn_pos or btn_neg) of the SDK dialog shown last. */
	public static void tapDialog(String button) {
		// Needs a dialog on screen; the button is looked up by name inside it.
		dialogView(button).performClick();
		AppRun.waitFor(() -> true);
	}

	private static View dialogView(String id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Ids are resolved in the package of the dialog's context.
		return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id",
				dialog.getContext().getPackageName()));
	}
}

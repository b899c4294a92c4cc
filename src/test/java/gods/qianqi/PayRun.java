/*
 * Static helpers that drive the SDK's pay screens under Robolectric the way a user would.
 * payCentre and showPayment open the pay centre and block until its channel list has an adapter or
 * its load-failure panel shows. view, tap, tapRow, tapDialog and dialogText find widgets by
 * resource-id name or by label and click or read them. Screen text is gathered depth first over
 * visible views, one TextView per line, with a ListView read row by row through rows, so tests can
 * compare whole screens as newline-joined strings.
 */
package gods.qianqi;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.ResourceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.SdkServer;

/**
 * What the pay tests share: the pay centre, the game's PayParamBean, and what the user sees and taps.
 */
public final class PayRun {

	private PayRun() {
	}

	/** The game started, a new user logged in, and the pay centre open once its channels are loaded. */
	public static Activity payCentre(SdkServer server, String name) throws Exception {
		QianqiActivity game = AppRun.startGame();
		GameHost.login(server, name, name + "@mail.example");
		return showPayment(game);
	}

	/** The game opens the pay centre; returns it once its channels are loaded. */
	public static Activity showPayment(Activity game) throws Exception {
		TorveRiaSDK.getInstance().showPayment();
		Activity centre = AppRun.next(game);
		// The wait ends on either outcome, so a failed channel load also returns the centre; the
		// caller has to check which panel is showing.
		AppRun.waitFor(() -> ((ListView) view(centre, "pay_way_listview")).getAdapter() != null
				|| view(centre, "cg_failLoad_rl").getVisibility() == View.VISIBLE);
		return centre;
	}

	/** The names in a list, one a line. */
	public static String rows(ListView list) {
		StringBuilder text = new StringBuilder();
		// Each row is built through the adapter's getView with no recycled view, so rows the
		// ListView never laid out are read too. A list without an adapter gives an empty string,
		// and rows reading Card and E-wallet give "Card\nE-wallet\n".
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			text.append(text(list.getAdapter().getView(i, null, list)));
		}
		return text.toString();
	}

	/** The purchase parameters a game hands to TorveRiaSDK.startPay. */
	public static PayParamBean payParam(String productId, String productName, String gameOrderId) {
		PayParamBean param = new PayParamBean();
		param.setProductId(productId);
		param.setProductName(productName);
		param.setGameOrderId(gameOrderId);
		// Zone, role, level and the empty extra info are fixed, so calls differ only in product
		// and order ids.
		param.setGameZoneId("3");
		param.setRoleId("hero");
		param.setLevel("12");
		param.setExInfo("");
		return param;
	}

	public static <T extends View> T view(Activity activity, String id) {
		// The id is looked up by its name in the application's resources through ResourceUtil.
		// findViewById gives null when the current layout has no such view, and the generic return
		// type lets callers assign the result without a cast.
		return activity.findViewById(ResourceUtil.getId(RuntimeEnvironment.getApplication(), id));
	}

	public static void tap(Activity activity, String id) {
		view(activity, id).performClick();
	}

	/** Taps the row's button (or the row) of the list, as the user would. */
	public static void tapRow(ListView list, int position, String buttonId) {
		View row = list.getAdapter().getView(position, null, list);
		// The row is freshly built by the adapter rather than taken from the ListView, so the
		// click reaches whatever listener getView set on that new row's button.
		row.findViewById(ResourceUtil.getId(RuntimeEnvironment.getApplication(), buttonId)).performClick();
	}

	/** The text of the dialog on top, "" when none shows. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog stays the latest one, so isShowing is checked in order to give ""
		// once it has closed.
		return dialog == null || !dialog.isShowing() ? "" : text(dialog.getWindow().getDecorView());
	}

	/** Taps the button with this text on the dialog on top. */
	public static void tapDialog(String label) {
		// This throws NullPointerException when no dialog was ever shown or when no TextView
		// carries exactly this label.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
	}

	private static View find(View view, String label) {
		// The whole text must match, so "OK" does not match "OK!". Buttons count because Button
		// extends TextView, and the first match in child order wins.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(View view) {
		StringBuilder text = new StringBuilder();
		// A hidden view is skipped together with its whole subtree, because every branch below
		// also requires VISIBLE before it recurses.
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view.getVisibility() == View.VISIBLE && view instanceof ListView) {
			// A ListView's children are only the rows it has laid out, so it is read through its
			// adapter instead, and its own children are not walked.
			return rows((ListView) view);
		}
		for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup
				&& i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}
}

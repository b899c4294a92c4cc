/*
 * Robolectric tests of the customer service screen. One test walks UserCustomerActivity after a
 * login against SdkServer: it reads the screen as laid-out visible text, switches question types
 * and tabs, and checks which fragment fills center_layout. The other test checks CSListAdapter
 * directly for row reuse. Item clicks go to the child view at index 0 or 1, so the lists must be
 * laid out first, which screen() does.
 */
package com.garlelio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlelio.sdk.adapter.CSListAdapter;
import com.garlelio.sdk.fragement.CGCustomerMyQuestionFragent;
import com.garlelio.sdk.fragement.CGCustomerSubmitFragment;
import com.garlelio.sdk.util.ResourceUtil;

import gods.qianqi.AppRun;
import gods.qianqi.GameHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

	@Test
	public void tabsSwitchAndCommonQuestionsOpenToTheirAnswers() throws Exception {
		SdkServer server = AppRun.host();
		AppRun.startGame();
		GameHost.login(server, "cs1", "cs1@example.com");
		UserCustomerActivity cs = Robolectric.buildActivity(UserCustomerActivity.class).setup().get();
		String screen = screen(cs);
		// The first screen lists the tabs, the two types and the Account questions, with every
		// answer collapsed.
		assertTrue(screen, screen.startsWith("Customer service\nCommon questions\nMy questions\nAsk a question\nAccount\nPayment\n"
				+ "I forgot my password.\nI forgot my account name.\n"));
		assertFalse(screen.contains("Tap \"Forgot password\""));

		AdapterView<?> questions = (AdapterView<?>) find(cs, "problem");
		// Tapping a question opens its answer below it; tapping it again closes it.
		questions.performItemClick(questions.getChildAt(0), 0, 0);
		assertTrue(screen(cs).contains("I forgot my password.\nTap \"Forgot password\" on the login screen."));
		questions.performItemClick(questions.getChildAt(0), 0, 0);
		assertFalse(screen(cs).contains("Tap \"Forgot password\""));

		AdapterView<?> types = (AdapterView<?>) find(cs, "cg_customer_problem");
		// Choosing the second type, Payment, replaces the question list with that type's one
		// question.
		types.performItemClick(types.getChildAt(1), 1, 1);
		assertTrue(screen(cs).endsWith("Payment\nI paid but did not get my item."));
		questions.performItemClick(questions.getChildAt(0), 0, 0);
		assertTrue(screen(cs).endsWith("I paid but did not get my item.\nCheck your order history in the account centre. "
				+ "A paid order reaches the game within a few minutes."));

		// screen() is called here only to lay out the new fragment before it is looked up.
		find(cs, "cg_feedback_problem").performClick();
		screen(cs);
		assertTrue(fragment(cs) instanceof CGCustomerMyQuestionFragent);
		// This user has no submitted questions listed.
		assertEquals(0, ((ListView) find(cs, "dk_list_view_question")).getCount());
		find(cs, "cg_my_problem").performClick();
		// The submit form starts on the first type and first question, with Google Play shown.
		assertTrue(screen(cs).endsWith("Account\nI forgot my password.\nGoogle Play"));
		assertTrue(fragment(cs) instanceof CGCustomerSubmitFragment);

		find(cs, "cg_close_btn").performClick();
		assertTrue(cs.isFinishing());
	}

	@Test
	public void aRecycledQuestionRowShowsItsOwnItemsState() {
		Context app = RuntimeEnvironment.getApplication();
		CSListAdapter adapter = new CSListAdapter(app, Arrays.asList("First question", "Second question"));
		ListView list = new ListView(app);
		View row = adapter.getView(0, null, list);
		// Tapping the question text of row 0 expands that row.
		row.findViewById(ResourceUtil.getId(app, "problem_tv")).performClick();
		assertEquals(View.VISIBLE, row.findViewById(ResourceUtil.getId(app, "push_problem_tx")).getVisibility());

		// the row scrolls away and is drawn again for the second, untapped question, then for the first
		adapter.getView(1, row, list);
		assertEquals(View.GONE, row.findViewById(ResourceUtil.getId(app, "push_problem_tx")).getVisibility());
		// The reused row must reset for the untapped second item, with its answer hidden and its
		// arrow button shown.
		assertEquals(View.VISIBLE, row.findViewById(ResourceUtil.getId(app, "problem_ima_btn")).getVisibility());
		adapter.getView(0, row, list);
		// Drawing the first item again restores its opened state, so the state is kept per item
		// rather than per row view.
		assertEquals(View.VISIBLE, row.findViewById(ResourceUtil.getId(app, "push_problem_tx")).getVisibility());
		assertEquals(View.GONE, row.findViewById(ResourceUtil.getId(app, "problem_ima_btn")).getVisibility());
	}

	private static View find(Activity activity, String id) {
		return activity.findViewById(ResourceUtil.getId(activity, id));
	}

	private static Object fragment(UserCustomerActivity cs) {
		return cs.getSupportFragmentManager().findFragmentById(ResourceUtil.getId(cs, "center_layout"));
	}

	/** The screen's text once its pending changes are laid out. */
	private static String screen(Activity activity) {
		AppRun.waitFor(() -> true);
		View root = activity.getWindow().getDecorView();
		// An exact 1280x720 measure and layout give every view its size, so the visible text and
		// the child positions reflect the latest change.
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 720);
		return AppRun.visibleText(activity);
	}
}

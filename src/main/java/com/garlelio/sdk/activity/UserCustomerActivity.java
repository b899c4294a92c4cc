/*
 * Full-screen customer-service screen with three tab views and a center container that shows one
 * fragment at a time, starting with CGCustomerCommonFragement. The game bar is hidden in onCreate
 * and shown again in onDestroy, so the two calls pair up over the activity's life. showFragment is
 * the single place that swaps the center content.
 */
package com.garlelio.sdk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.fragement.CGCustomerCommonFragement;
import com.garlelio.sdk.util.ResourceUtil;

public class UserCustomerActivity extends FragmentActivity {
	TextView frequencyProblemView;
	TextView submitProblemView;
	TextView myQuestionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title must be removed before setContentView, since Android rejects window features
		// requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(ResourceUtil.getLayoutId(this,
				"cg_user_customer_activity"));

		// Only this first tab gets the highlight background and white text at start.
		this.frequencyProblemView = (TextView) this.findViewById(ResourceUtil
				.getId(this, "cg_frequency_problem"));
		this.frequencyProblemView.setBackgroundColor(Color
				.parseColor("#36b7f3"));
		this.frequencyProblemView.setTextColor(Color.WHITE);

		((TextView) this.findViewById(ResourceUtil.getId(this, "cg_tv_title")))
				.setText(ResourceUtil.getStringId(this,
						"ui_custome_service_title"));
		// myQuestionView holds cg_feedback_problem and submitProblemView holds cg_my_problem; the
		// tab listeners below are attached through these fields.
		this.myQuestionView = (TextView) this.findViewById(ResourceUtil
				.getId(this, "cg_feedback_problem"));
		this.submitProblemView = (TextView) this.findViewById(ResourceUtil.getId(
				this, "cg_my_problem"));

		this.frequencyProblemView.setOnClickListener(new CommonTabClickListener(this));
		this.myQuestionView.setOnClickListener(new MyQuestionTabClickListener(this));
		this.submitProblemView.setOnClickListener(new SubmitTabClickListener(this));
		((ImageView) this.findViewById(ResourceUtil.getId(this,
				"cg_back_acount_head"))).setOnClickListener(new CustomerBackClickListener(this));
		((ImageView) this.findViewById(ResourceUtil.getId(this,
				"cg_close_btn"))).setOnClickListener(new CustomerCancelClickListener(this));

		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		this.showFragment(new CGCustomerCommonFragement());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TorveRiaSDK.getInstance().getGameBarManager().show();
	}

	final void showFragment(Fragment fragment) {
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes whatever fragment is in center_layout. Nothing goes on the back stack,
		// so Back leaves the activity rather than returning to the previous tab. commit applies
		// the change later on the main thread, not at once.
		ft.replace(ResourceUtil.getId(this, "center_layout"), fragment);
		ft.commit();
	}
}

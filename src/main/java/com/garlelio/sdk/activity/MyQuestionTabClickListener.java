/*
 * Switches UserCustomerActivity to its my-questions tab by recolouring the three shared tab views
 * and swapping in the matching fragment.
 */
package com.garlelio.sdk.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.fragement.CGCustomerMyQuestionFragent;

final class MyQuestionTabClickListener implements OnClickListener {
	
	final UserCustomerActivity activity;
	
	MyQuestionTabClickListener(UserCustomerActivity activity) {
		this.activity = activity;
	}

	/**
	 * The highlight goes to myQuestionView while
	 * CGCustomerMyQuestionFragent is shown; every click builds a new fragment.
	 */
	@Override
	public final void onClick(View v) {
		// All three views are set explicitly because the previously selected tab is not recorded;
		// the active one gets #36b7f3 with white text, the others white with black text.
		activity.frequencyProblemView.setBackgroundColor(Color.WHITE);
		activity.myQuestionView.setBackgroundColor(Color.parseColor("#36b7f3"));
		activity.myQuestionView.setTextColor(Color.WHITE);
		activity.submitProblemView.setBackgroundColor(Color.WHITE);
		activity.submitProblemView.setTextColor(Color.BLACK);
		activity.frequencyProblemView.setTextColor(Color.BLACK);
		activity.showFragment(new CGCustomerMyQuestionFragent());//我的问题
	}
}

/*
 * Selects the frequently-asked tab of UserCustomerActivity: the three tab views are recoloured so
 * only frequencyProblemView is blue with white text, then a new CGCustomerCommonFragement is
 * shown.
 */
package com.garlelio.sdk.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.fragement.CGCustomerCommonFragement;

/**
 * 公用问题点击事件
 */
final class CommonTabClickListener implements OnClickListener {

	final UserCustomerActivity activity;

	CommonTabClickListener(UserCustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.frequencyProblemView.setBackgroundColor(Color
				.parseColor("#36b7f3"));
		activity.myQuestionView.setBackgroundColor(Color.WHITE);
		activity.submitProblemView.setBackgroundColor(Color.WHITE);
		activity.frequencyProblemView.setTextColor(Color.WHITE);
		activity.myQuestionView.setTextColor(Color.BLACK);
		activity.submitProblemView.setTextColor(Color.BLACK);

		// A fresh fragment is built on every click, even when this tab is already the selected
		// one.
		activity.showFragment(new CGCustomerCommonFragement());
	}
}

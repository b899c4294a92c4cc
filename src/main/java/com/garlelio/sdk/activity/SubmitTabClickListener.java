package com.garlelio.sdk.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.fragement.CGCustomerSubmitFragment;

final class SubmitTabClickListener implements OnClickListener {

	final UserCustomerActivity activity;

	SubmitTabClickListener(UserCustomerActivity activity) {
		this.activity = activity;
	}

	/**
	 * This tab highlights submitProblemView; the other two views get white backgrounds and black text
	 * before a fresh CGCustomerSubmitFragment is shown.
	 */
	@Override
	public final void onClick(View v) {
		activity.myQuestionView.setBackgroundColor(Color.WHITE);
		activity.frequencyProblemView.setBackgroundColor(Color.WHITE);
		activity.submitProblemView.setBackgroundColor(Color.parseColor("#36b7f3"));
		activity.submitProblemView.setTextColor(Color.WHITE);
		activity.frequencyProblemView.setTextColor(Color.BLACK);
		activity.myQuestionView.setTextColor(Color.BLACK);
		activity.showFragment(new CGCustomerSubmitFragment());//提交意见
	}
}

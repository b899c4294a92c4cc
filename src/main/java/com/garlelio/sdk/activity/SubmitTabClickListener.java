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
	 * This tab highlights myProblemView; the other two views get white backgrounds and black text
	 * before a fresh CGCustomerSubmitFragment is shown.
	 */
	@Override
	public final void onClick(View v) {
		activity.feedbackProblemView.setBackgroundColor(Color.WHITE);
		activity.frequencyProblemView.setBackgroundColor(Color.WHITE);
		activity.feedbackProblemView.setBackgroundColor(Color.WHITE);
		activity.myProblemView.setBackgroundColor(Color.parseColor("#36b7f3"));
		activity.myProblemView.setTextColor(Color.WHITE);
		activity.frequencyProblemView.setTextColor(Color.BLACK);
		activity.feedbackProblemView.setTextColor(Color.BLACK);
		activity.showFragment(new CGCustomerSubmitFragment());//提交意见
	}
}

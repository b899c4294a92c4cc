/*
 * Opens the login screen's account drop-down by passing each click to the activity's initPopView.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class ShowPopViewClickListener implements View.OnClickListener {
	final CGLoginActivity activity;

	ShowPopViewClickListener(CGLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.initPopView();
	}
}

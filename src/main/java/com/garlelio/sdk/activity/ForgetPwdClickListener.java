/*
 * Opens CGForgetFragmentActivity from the login screen and finishes the login activity, so going
 * back from the new screen does not return to this login screen.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class ForgetPwdClickListener implements View.OnClickListener {
	final CGLoginActivity activity;

	ForgetPwdClickListener(CGLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity,
				CGForgetFragmentActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}

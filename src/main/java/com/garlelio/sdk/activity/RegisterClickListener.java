/*
 * Opens CGRegisterActivity from the login screen and finishes the login activity, so the
 * registration screen replaces it instead of stacking on top.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
	final CGLoginActivity activity;

	RegisterClickListener(CGLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, CGRegisterActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}

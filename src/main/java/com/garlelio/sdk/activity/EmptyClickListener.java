/*
 * A click listener that does nothing. ForgetPwdResultHandler uses it for the confirm button of its
 * failure dialog.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

	final Activity activity;

	EmptyClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}
}

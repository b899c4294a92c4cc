/*
 * Closes the web screen and shows the SDK's game bar again, as UserCustomerActivity also does when
 * it is destroyed.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class IntentWebCloseClickListener implements View.OnClickListener {
	final CGIntentWebActivity activity;

	IntentWebCloseClickListener(CGIntentWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
		TorveRiaSDK.getInstance().getGameBarManager().show();
	}
}

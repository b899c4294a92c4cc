/*
 * Makes the web screen's back button step the WebView back one page in its history instead of
 * closing the activity.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class IntentWebBackClickListener implements View.OnClickListener {

	final CGIntentWebActivity activity;

	IntentWebBackClickListener(CGIntentWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.webView.goBack();
	}
}

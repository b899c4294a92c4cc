/*
 * Dismisses the web screen's progress dialog once the WebView reports load progress of 100; any
 * lower value leaves the dialog showing.
 */
package com.garlelio.sdk.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class IntentWebChromeClient extends WebChromeClient {

	final CGIntentWebActivity activity;

	IntentWebChromeClient(CGIntentWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {

		if (progress == 100) {
			this.activity.dismissMPdDialog();
		}
	}
}

/*
 * Ties the pay web activity's progress dialog to page loading: every progress update shows the
 * dialog, and it is dismissed once progress reaches 100.
 */
package com.garlelio.sdk.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PayWebChromeClient extends WebChromeClient {

    final CGPayWebActivity activity;

    PayWebChromeClient(CGPayWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        activity.showMPdDialog();
        if (newProgress == 100) {
            activity.dismissMPdDialog();
        }
    }

}

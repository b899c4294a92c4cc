/*
 * Keeps links tapped on the login pause page out of its own WebView and routes them either to an
 * external viewer or to CGIntentWebActivity.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 登录暂停界面WebViewClient
 */
final class LoginPauseWebViewClient extends WebViewClient {

    final CGLoginPauseActivity activity;

    LoginPauseWebViewClient(CGLoginPauseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs that contain todlPage=2 anywhere go to whatever app handles ACTION_VIEW; all other
        // URLs open in CGIntentWebActivity under the intentUrl extra.
        if (url.contains("todlPage=2")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, CGIntentWebActivity.class);
            intent.putExtra("intentUrl", url);
            activity.startActivity(intent);
        }
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }
}

/*
 * Intercepts every navigation in the pay web view. A few page names become native screen changes,
 * and everything else is loaded in the same view.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.LogUtil;

final class PayWebViewClient extends WebViewClient {

    final CGPayWebActivity activity;

    PayWebViewClient(CGPayWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d(CGPayWebActivity.TAG, "url ::::::: " + url);
        // Only the text after the last slash is compared, and it must match exactly, so
        // pocket_back.jsp?a=1 falls through to loadUrl.
        String segments[] = url.split("/");
        String lastSegment = segments[segments.length - 1];
        if (lastSegment.equals("pocket_back.jsp")) {
            activity.activity.finish();
            TorveRiaSDK.getInstance().getGameBarManager().show();
        } else if (lastSegment.equals("pocket_goPay.jsp")) {
            activity.startActivity(new Intent(activity.activity,
                    CGPayCenterFragmentActivity.class));
            activity.activity.finish();
        } else if (lastSegment.equals("pocket_bindAccount.jsp")) {
            activity.startActivity(new Intent(activity.activity,
                    CGAccountManageActivity.class));
            activity.activity.finish();
        } else {
            view.loadUrl(url);
        }
        // Always returns true, so the loadUrl in the else branch is the only load that happens.
        return true;
    }
}

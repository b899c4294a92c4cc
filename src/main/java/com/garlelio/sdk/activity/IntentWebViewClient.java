/*
 * Intercepts every navigation in the SDK's web screen and always returns true, so the WebView
 * loads only what this method loads itself. Each URL gets the current user id added as a query
 * parameter. Clipboard links copy their last path segment instead of loading, and store or APK
 * links are also handed to an external VIEW intent. A URL containing the activity's callBackUrl
 * finishes the activity with result code 200 and the text after the callback in the "data" extra.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class IntentWebViewClient extends WebViewClient {

    final CGIntentWebActivity activity;

    IntentWebViewClient(CGIntentWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        System.out.println("url ::::::: " + url);

        StringBuffer buffer = new StringBuffer();

        UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager()
                .getUserInfo();
        if (userInfo == null) {// not logged in yet (web login): userId 0
            userInfo = new UserInfoBean();
        }
        // For user 5, "page?a=1" becomes "page?a=1&userId=5" and "page" becomes "page?userId=5".
        if (url.contains("?")) {
            buffer.append(url).append("&userId=" + userInfo.getUserId());
        } else {
            buffer.append(url).append("?userId=" + userInfo.getUserId());
        }

        System.out.println("buffer :::: " + buffer);

        if (url.contains("copytoclip")) {
            String newString = url.substring(url.lastIndexOf("/") + 1);
            System.out.println("newString:::" + newString);
            CGIntentWebActivity.copyToClipboard(this.activity, newString);
        }

        // These URLs still reach view.loadUrl below as well, since only clipboard URLs skip that
        // step.
        if (url.contains("play.google.com") || url.contains(".apk")) {
            Intent mIntent = new Intent();
            mIntent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(buffer.toString());
            mIntent.setData(uri);
            this.activity.startActivity(mIntent);
        }

        if (!url.contains("copytoclip")) {
            view.loadUrl(buffer.toString());
        }

        if (this.activity.callBackUrl != null
                && url.contains(this.activity.callBackUrl)) {
            // The +1 skips the one character right after the callback text: for callBackUrl "done"
            // and a URL ending "/done?id=7" the data is "id=7". Math.min keeps a URL that ends in
            // "done" from indexing past its end, which gives "".
            int start = url.indexOf(this.activity.callBackUrl) + this.activity.callBackUrl.length() + 1;
            String parString = url.substring(Math.min(start, url.length()),
                    url.length());

            try {
                parString = URLDecoder.decode(parString, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }

            Intent intent = new Intent();
            intent.putExtra("data", parString);
            this.activity.setResult(200, intent);
            this.activity.finish();
        }
        return true;
    }
}

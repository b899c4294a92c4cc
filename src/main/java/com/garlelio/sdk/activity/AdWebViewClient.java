/*
 * Intercepts each link the ad WebView tries to open; returning true keeps the WebView from loading
 * it itself.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
	
	final CGAdActivity activity;
	
	AdWebViewClient(CGAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		System.out.println("ad  url  ::::: "+paramString);
		// A URL containing todlPage=2 goes to whichever app handles ACTION_VIEW; any other URL
		// opens in CGIntentWebActivity under the intentUrl extra.
		if(paramString.contains("todlPage=2")){
			Intent intent2 = new Intent();
			intent2.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(paramString);
			intent2.setData(content_url);
			activity.startActivity(intent2);
		}else{
		Intent intent = new Intent(activity,CGIntentWebActivity.class);
		intent.putExtra("intentUrl", paramString);
		activity.startActivity(intent);
		}
		return true;
	}
}

/*
 * Shows a full-screen pause page whose WebView loads the pause URL from the SDK config's ad info,
 * with a close button and a summary text wired to listeners built with this activity.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

public class CGAdActivity extends Activity {
	private WebView adWebView;
	private ImageButton closeBtn;
	private TextView summaryTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); 
    	getWindow().setFlags(          
                WindowManager.LayoutParams.FLAG_FULLSCREEN , 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceUtil.getLayoutId(this, "cg_sdk_pausepage"));
		adWebView = (WebView) findViewById(ResourceUtil.getId(this, "web_ad"));
		// Without ad info nothing is loaded and the WebView stays empty, but the close and summary
		// listeners are still attached.
		if (TorveRiaSDK.getInstance().getConfigManager().getAdInfo() != null) {
			adWebView.loadUrl(TorveRiaSDK.getInstance().getConfigManager().getAdInfo().getPauseUrl());
		}
		adWebView.setWebViewClient(new AdWebViewClient(this));
		closeBtn = (ImageButton) findViewById(ResourceUtil.getId(this, "imgbtn_close"));
		closeBtn.setOnClickListener(new LoginPauseCloseListener(this));
		summaryTv = (TextView) findViewById(ResourceUtil.getId(this, "txt_summary"));
		summaryTv.setOnClickListener(new AdExitClickListener(this));
	}
}

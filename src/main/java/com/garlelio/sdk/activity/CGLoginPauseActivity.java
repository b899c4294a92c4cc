/*
 * Shows the login ad full screen: a WebView loads the AdInfo login URL, with a close button and a
 * "don't show" checkbox. It expects the config manager to hold an AdInfo, which CGLoginActivity
 * checks before starting it.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.AdInfo;
import com.garlelio.sdk.util.ResourceUtil;

public class CGLoginPauseActivity extends Activity{
	
	CheckBox notShowCheckBox;
	private WebView webView;
	private ImageButton closeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        setContentView(ResourceUtil.getLayoutId(this, "cg_sdk_loginsuccess"));
        webView = (WebView) this.findViewById(ResourceUtil.getId(this, "login_web_succuss"));
        AdInfo adInfo = TorveRiaSDK.getInstance().getConfigManager().getAdInfo();
        
        String url = adInfo.getLoginUrl();
        webView.loadUrl(url);
        // Navigation inside the ad page is handled by LoginPauseWebViewClient, which holds this
        // activity.
        webView.setWebViewClient(new LoginPauseWebViewClient(this));
        closeButton = (ImageButton) this.findViewById(ResourceUtil.getId(this, "imgbtn_close"));
        closeButton.setOnClickListener(new LoginPauseCloseListener(this));
        notShowCheckBox = (CheckBox) this.findViewById(ResourceUtil.getId(this, "cg_not_show"));
        // A click listener, so LoginPauseAdClickListener runs on every tap of the checkbox.
        notShowCheckBox.setOnClickListener(new LoginPauseAdClickListener(this));
        
	}
}

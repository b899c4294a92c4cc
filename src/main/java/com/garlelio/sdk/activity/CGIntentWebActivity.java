/*
 * Opens a web page inside the SDK: onCreate reads the target URL, title and callback URL from the
 * intent, forces the requested orientation, appends the session user id to the URL and loads it
 * with JavaScript enabled. The page's WebViewClient and WebChromeClient, and the back and close
 * listeners, are built with this activity. callBackUrl and webView are package-private, so classes
 * in this package can reach them. The back key walks the WebView history before it leaves the
 * screen.
 */
package com.garlelio.sdk.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 意图WebView界面，进入此界面应该为要访问的URL设置好参数，一是要传入要访问的URL(intentUrl),二是传入此页面的标题名称(name),三是访问此URL，应该回调的固定URL地址(callBackUrl)
 */
public class CGIntentWebActivity extends SuperActivity {
	public static final String TAG = CGIntentWebActivity.class.getName();

	WebView webView;
	String callBackUrl;
	private String intentUrl;
	private String pageName;
	private ImageView backHeadIv;
	private ImageView closeIv;
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);// 必须放在setContentView()方法之前
		setContentView(ResourceUtil.getLayoutId(CGIntentWebActivity.this, "cg_cs_webview"));
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		// 获得意图
		Intent intent = getIntent();
		// 获得要访问的URL
		intentUrl = intent.getStringExtra("intentUrl");
		callBackUrl = intent.getStringExtra("callBackUrl");
		pageName = intent.getStringExtra("name");
		// A landscape extra of 0, the default when the extra is absent, asks for landscape, and
		// any other value asks for portrait. The request is made only when the current orientation
		// differs.
		if (intent.getIntExtra("landscape", 0) == 0) {
			if (CGIntentWebActivity.this.getResources()
					.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				CGIntentWebActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			if (CGIntentWebActivity.this.getResources()
					.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				CGIntentWebActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		// 设置WebView界面标题
		titleTv = (TextView) findViewById(ResourceUtil.getId(CGIntentWebActivity.this, "cg_tv_title"));
		titleTv.setText(pageName);
		webView = (WebView) findViewById(ResourceUtil.getId(CGIntentWebActivity.this, "cg_cs_webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		showMPdDialog();
		StringBuffer sb = new StringBuffer();
		UserInfoBean info = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
		if (info == null) {// 尚未登录（如网页登录）时 userId 为 0
			info = new UserInfoBean();
		}
		// For example, "page?a=1" becomes "page?a=1&userId=42", and "page" becomes
		// "page?userId=42"; with no logged-in user, the id is that of a fresh UserInfoBean.
		if (intentUrl.contains("?")) {// 如果链接中已经有 ? 了，则在最后加入 userId
			sb.append(intentUrl).append("&userId=" + info.getUserId());
		} else {// 否则添加“？”及 userId
			sb.append(intentUrl).append("?userId=" + info.getUserId());
		}
		webView.loadUrl(sb.toString());
		LogUtil.d(TAG, "intentUrl ::::::: "+sb);
		webView.setWebViewClient(new IntentWebViewClient(this));
		webView.setWebChromeClient(new IntentWebChromeClient(this));
		// 设置返回按钮
		backHeadIv = (ImageView) findViewById(ResourceUtil.getId(CGIntentWebActivity.this, "cg_back_acount_head"));
		backHeadIv.setVisibility(View.VISIBLE);
		backHeadIv.setOnClickListener(new IntentWebBackClickListener(this));
		// 设置关闭对话窗按钮
		closeIv = (ImageView) findViewById(ResourceUtil.getId(CGIntentWebActivity.this, "cg_close_btn"));
		closeIv.setOnClickListener(new IntentWebCloseClickListener(this));
	}

	/**
	 * 键盘事件拦截
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the WebView history while there is a previous page; only when there
		// is none does the key reach the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			// 返回网页的上一页
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 将文本复制到剪贴板，并返回该文本
	 */
	static String copyToClipboard(CGIntentWebActivity activity, String text) {
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("label", text));
		// The activity is passed in explicitly because the method is static. Returning the text
		// lets a caller copy a value and use it in one expression.
		return text;
	}

}

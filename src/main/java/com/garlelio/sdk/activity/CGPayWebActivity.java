/*
 * Opens a web-based card payment. onCreate reads the channel, card type and pay parameters from
 * the intent, sets up a JavaScript-enabled WebView and, if a user and game callbacks exist, asks
 * the order manager for a web card-pay order. onFinished handles that reply and an order-status
 * reply by posting handler messages. Message 0 means success, 1 means an error code and 2 means a
 * fault, and arg1 always carries the request type. The handler can then load a URL through
 * loadPayUrl. The server's rotate flag decides the screen orientation before the result is posted.
 */
package com.garlelio.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面,显示使用 webview.
 */
public class CGPayWebActivity extends SuperActivity implements IDispatcherCallback {

    public static final String TAG = CGPayWebActivity.class.getName();

    /**
     * Points to the activity itself and is used as the Context when looking up view ids.
     */
    Activity activity = this;

    private int channel;// 支付渠道
    private Activity hostActivity;
    private ImageView backButton;
    private ImageView closeButton;
    private int cardType;//充值的卡类型
    WebView webView;
    RelativeLayout failLoadLayout;// 支付方式加载失败显示界面

    PayParamBean payParam;

    Handler mHandler = new PayWebHandler(this);

    @SuppressLint({"CommitPrefEdits", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Requests the window progress feature before setContentView, since window features must
        // be requested before content is added.
        getWindow().requestFeature(Window.FEATURE_PROGRESS); //开启进度条功能

        setContentView(ResourceUtil.getLayoutId(this,"cg_cardpay_webview"));
        hostActivity = this;

        TorveRiaSDK.getInstance().getGameBarManager().dismiss();

        Intent intent = getIntent();

        // Both extras default to -1 when the launching intent leaves them out.
        channel = intent.getIntExtra("mChannel", -1);
        cardType = intent.getIntExtra("mCardType",-1);

        // The pay parameters arrive as a Serializable under the key "gameBean".
        payParam = (PayParamBean) getIntent().getSerializableExtra("gameBean");

        failLoadLayout = (RelativeLayout)findViewById(ResourceUtil.getId(activity,"cg_failLoad_rl"));
        webView = (WebView) findViewById(ResourceUtil.getId(activity,"cg_card_pay_webview"));

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        webView.setWebChromeClient(new PayWebChromeClient(this));

        webView.setWebViewClient(new PayWebViewClient(this));

        backButton = (ImageView) findViewById(ResourceUtil.getId(this, "cg_back_acount_head"));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new PayWebBackClick(this));

        closeButton = (ImageView) findViewById(ResourceUtil.getId(this, "cg_close_btn"));
        closeButton.setOnClickListener(new PayWebCloseClick(this));

        TorveRiaSDK.addSDKListener(this);


        UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
        // The pay request is only sent when game callbacks are registered and a user is signed in.
        // Otherwise no request is made and no spinner is shown.
        if(TorveRiaSDK.gameCallbacks != null && userInfo != null){
            showMPdDialog();
            // The role info comes from the game's callback at request time, and the last argument
            // is passed as an empty string.
            TorveRiaSDK.getInstance().getOrderManager().cardPayByWebView(userInfo.getUserId(), TorveRiaSDK.gameCallbacks.onRoleInfo(), channel, cardType , "");
        }
    }

    /**
     * Static with the activity passed explicitly. It just loads the given URL into this activity's
     * WebView.
     */
    static void loadPayUrl(CGPayWebActivity activity, String url) {
        activity.webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the WebView's page history. The activity only handles back
        // when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onFinished(final int requestType, String result) {
        try {

            JSONObject jsonObj = new JSONObject(result);

            if (requestType == ConstantUtil.FUNC_CODE_CARD_PAY_BY_WEBVIEW) {
                int code = jsonObj.getInt("code");
                LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);


                //rotate=0表示不旋转，rotate=1表示旋转
                int rotate = jsonObj.getInt("rotate");

                // A rotate of 0 forces landscape only if the screen is portrait. Any other value
                // forces portrait only if it is landscape. The check runs before the code is
                // looked at, so it applies to failed replies as well.
                if (rotate == 0) {
                    //不旋转横屏
                    if (hostActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    //旋转
                    if (hostActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }

                if (code == 200) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = requestType;
                    // On success the whole JSON reply goes to the handler.
                    msg.obj = jsonObj;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = requestType;
                    mHandler.sendMessage(msg);
                }

            }

            // Request type 22, logged as an order-status query, is handled separately. On failure
            // the server code is sent in arg2.
            if (requestType == 22) {
                Log.d(TAG, "QUERY_ORDER_STATU jsonObj===" + jsonObj);
                int code = jsonObj.getInt("code");
                if (code == 200) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = requestType;
                    mHandler.sendMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = requestType;
                    msg.arg2 = code;

                    mHandler.sendMessage(msg);
                }

            }


        } catch (JSONException e) {
        }
    }

    @Override
    public void onFault(int requestType, int code) {
        // Matches the onFinished layout: arg1 is the request type and arg2 the fault code.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = requestType;
        msg.arg2 = code;

        mHandler.sendMessage(msg);

    }


}

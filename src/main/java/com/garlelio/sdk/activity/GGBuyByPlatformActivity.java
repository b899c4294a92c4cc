/*
 * Confirmation screen for paying with platform coin. It shows the product name from the
 * PayParamBean and the amount and balance from the PlatformCoinMsgBean passed in the intent. The
 * buy button's click handler starts the purchase. The reply reaches onFinished or onFault because
 * this activity is the registered SDK callback, and each outcome becomes a message on mHandler.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.PlatformCoinMsgBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GGBuyByPlatformActivity extends SuperActivity implements IDispatcherCallback {
    
    private static final String TAG = GGBuyByPlatformActivity.class.getName();
    private Button buyButton;
    private TextView nameText;
    private TextView useText;
    private TextView leftText;
    
    Activity activity;
    
    Handler mHandler = new GGBuyResultHandler(this);
    
    PayParamBean payParam;
    PlatformCoinMsgBean serverCoinBean;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtil.getLayoutId(activity,"cg_show_platform_buy"));
        Intent intent = activity.getIntent();
        intent.getIntExtra("type", -1);
        // Both extras must be present, because the setText calls below use them with no null
        // check.
        serverCoinBean = (PlatformCoinMsgBean) intent.getSerializableExtra("serverBean");
        payParam = (PayParamBean) intent.getSerializableExtra("gameBean");
        TorveRiaSDK.addSDKListener(this);

        buyButton = (Button) findViewById(ResourceUtil.getId(activity,"cg_btn_buy"));
        nameText = ((TextView) findViewById(ResourceUtil.getId(activity,"textView_name")));
        useText = (TextView) findViewById(ResourceUtil.getId(activity,"textView_use"));
        leftText = (TextView) findViewById(ResourceUtil.getId(activity,"textView_left"));

        buyButton.setOnClickListener(new GGBuyPayClick(this));

        nameText.setText(payParam.getProductName());
        useText.setText(serverCoinBean.getMoney());
        leftText.setText(serverCoinBean.getRemain());
    }
    
    @Override
    public void onFinished(int type, String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
            int code = jsonObj.getInt("code");
            Message message = new Message();
            // There are three outcomes by code: 200 sends what 0, 223 sends what 4, and any other
            // code sends what 1 with the code in arg1. For example, 500 gives what 1 with arg1
            // 500.
            if (code == 200) {
                message.what = 0;
                mHandler.sendMessage(message);
            } else if(code == 223){
                message.what = 4;
                mHandler.sendMessage(message);
            } else {
                message.what = 1;
                message.arg1 = code;
                mHandler.sendMessage(message);
            }

        } catch (JSONException e) {
            // A reply that cannot be parsed sends what 1 with arg1 left at 0.
            mHandler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onFault(int type, int value) {
        Message message = new Message();
        message.what = 2;
        // arg1 is fixed at 1 and the fault value goes in arg2, whereas the register and login
        // screens put it in arg1.
        message.arg1 = 1;
        message.arg2 = value;
        mHandler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen opened from this one may have registered already.
        if (TorveRiaSDK.sdkCallbacks == this) {
            TorveRiaSDK.removeSDKListener();
        }
    }
    
}

/*
 * Lets the player choose between two payment routes for the PayParamBean in the intent. The button
 * tagged 0 starts an official payment through the order manager, using role info from the game
 * callbacks. The button tagged 1 shows the progress dialog and queries the platform coin balance.
 * Replies come back to onFinished keyed by request type, 21 for the coin query and 18 for payment,
 * and become messages on mHandler with the type in arg1. onActivityResult hands results to the
 * billing helper.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.PlatformCoinMsgBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectChargeTypeActivity extends SuperActivity implements IDispatcherCallback {
    private static final String TAG = SelectChargeTypeActivity.class.getName();
    
    Activity hostActivity;
    
    /**
     * Set from the type 21 reply, so it stays null until a coin query has returned.
     */
    PlatformCoinMsgBean platformCoinMsg;
    PayParamBean payParam;
    
    private Gson gson = new Gson();
    
    Handler mHandler = new SelectChargeResultHandler(this);
    
    private Button officialButton;
    private Button notOfficialButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hostActivity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtil.getLayoutId(hostActivity,"cg_select_charge_activity"));
        Intent intent = hostActivity.getIntent();
        payParam = (PayParamBean) intent.getSerializableExtra("gameBean");

        officialButton = (Button) findViewById(ResourceUtil.getId(hostActivity,"cg_btn_official"));
        notOfficialButton = (Button) findViewById(ResourceUtil.getId(SelectChargeTypeActivity.this,"cg_btn_not_official"));

        // Both buttons share one listener class, which reads these tags back to tell them apart.
        officialButton.setTag(0);
        notOfficialButton.setTag(1);

        officialButton.setOnClickListener(new ChargeTypeClickListener());
        notOfficialButton.setOnClickListener(new ChargeTypeClickListener());
        TorveRiaSDK.addSDKListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        IabHelper googleHelper = TorveRiaSDK.getInstance().getOrderManager().getIabHelper();
        // Results go to the billing helper first and reach Activity only when it returns false.
        // When there is no helper, the result is not passed on at all.
        if(googleHelper != null) {
            if (!googleHelper.handleActivityResult(requestCode, resultCode, data)){
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onFinished(int type, String result) {
        
        try {
            // The dialog is dismissed before parsing, so it closes for success replies and failure
            // replies alike.
            dismissMPdDialog();
            Message message = new Message();
            JSONObject jsonObj = new JSONObject(result);

            // type 21: platform coin query
            if (type == 21) {
                LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
                // For type 21 the code is read from the parsed bean: 200 sends what 0, and any
                // other code sends what 1 with the code in arg2.
                platformCoinMsg = gson.fromJson(jsonObj.toString(),
                        PlatformCoinMsgBean.class);
                if (platformCoinMsg.getCode() == 200) {
                    message.what = 0;
                    message.arg1 = type;
                    mHandler.sendMessage(message);
                } else {
                    message.what = 1;
                    message.arg2 = platformCoinMsg.getCode();
                    message.arg1 = type;
                    mHandler.sendMessage(message);
                }
            }
            // type 18: payment
            if (type == 18) {
                LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
                int code = jsonObj.getInt("code");
                if (code == 200) {
                    // A 200 payment reply must also carry money, currency and gameOrderId. If any
                    // of them is missing, the JSONException path turns the reply into an onFault
                    // call.
                    double money = jsonObj.getDouble("money");
                    String currency = jsonObj.getString("currency");
                    String gameOrderId = jsonObj.getString("gameOrderId");
                    UserInfoBean mUserinfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
                    // The payment is reported to analytics before the success message is sent.
                    TorveRiaSDK.getInstance().getAnalysis().onPay(mUserinfo.getUserId(),gameOrderId,money,currency,this);
                    
                    message.what = 0;
                    message.arg1 = type;
                    mHandler.sendMessage(message);
                } else { 
                    message.what = 1;
                    message.arg2 = code;
                    message.arg1 = type;
                    mHandler.sendMessage(message);
                }

            }

        } catch (JSONException e) {
            // A parse failure is passed to onFault with a string resource id as its value. A what
            // 2 message can therefore carry either a fault value or that id in arg2.
            onFault(type, ResourceUtil.getStringId(this, "error_000_unknown_error"));
        }
        
    }
    
    private final class ChargeTypeClickListener implements View.OnClickListener {
        
        @Override
        public final void onClick(View v) {
            int buttonTag = (Integer) v.getTag();
            UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
            switch (buttonTag) {
            case 0:
                // When no game callbacks are registered, the official route does nothing and shows
                // no dialog.
                if(TorveRiaSDK.gameCallbacks != null){
                    TorveRiaSDK.getInstance().getOrderManager().preOfficialPay(userInfo.getUserId(),payParam.getProductId(),TorveRiaSDK.gameCallbacks.onRoleInfo(),SelectChargeTypeActivity.this);
                }
                break;
            case 1:
                // The dialog stays up until onFinished dismisses it when the coin query replies.
                showMPdDialog();
                if (payParam != null) {
                    TorveRiaSDK.getInstance().getOrderManager().queryPlatformCoin(userInfo.getUserId(), payParam.getProductId());
                }
                break;
            default:
                break;
            }
            
        }
        
    }
    
    @Override
    public void onFault(int type, int value) {

        Message message = new Message();
        message.what = 2;
        message.arg1 = type;
        message.arg2 = value;
        mHandler.sendMessage(message);
    }
    
}

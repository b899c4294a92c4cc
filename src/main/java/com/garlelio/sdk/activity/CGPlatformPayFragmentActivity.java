/*
 * Platform-coin payment screen that works like the payment center but drops every type-1 channel,
 * leaving only card and wallet payments. onCreate reads the coin details and pay parameters from
 * the intent, registers as an SDK listener, and either loads the config or builds the view at
 * once. initView filters a copy of the channels for the list, and showPayFragment filters payments
 * the same way, so list positions match. It also fills in the product name, the coins needed and
 * the coin balance. Replies go to a handler: 3 for config, 0 for a tracked 200 order, 1 for errors
 * and 2 for faults.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.garlelio.sdk.adapter.SelectPayAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.PlatformCoinMsgBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.fragement.CGCardPayFragement;
import com.garlelio.sdk.fragement.CGWalletPayFragement;
import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CGPlatformPayFragmentActivity extends SuperFragmentActivity implements
        AdapterView.OnItemClickListener, IDispatcherCallback, CGCardPayFragement.FragmentCallBack {

    public static final String TAG = CGPlatformPayFragmentActivity.class.getName();

    private SelectPayAdapter paySelectAdapter;

    int showMethod;
    GridView payMethodGrid;// 网格布局对象
    RelativeLayout channelApiLayout;// 点卡序列号与密码输入界面

    PayParamBean payParam;
    /**
     * Filled in onCreate with all channels. showPayFragment removes its type-1 entries later.
     */
    List<PaymentBean> payments = Lists.newArrayList();

    /**
     * Holds the coin amounts shown by initView, read from the "serverBean" intent extra.
     */
    private PlatformCoinMsgBean platformCoinMsg;

    Handler mHandler = new CGPlatformPayHandler(this);

    /**
     * Static with the activity passed explicitly, setting showMethod back to 0.
     */
    static void resetShowMethod(CGPlatformPayFragmentActivity activity) {
        activity.showMethod = 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(ResourceUtil.getLayoutId(this,"cg_pay_platform_activity"));

        TorveRiaSDK.getInstance().getGameBarManager().dismiss();

        payments.clear();
        // The copy still holds type-1 channels at this point.
        payments.addAll(TorveRiaSDK.getInstance().getConfigManager().getChannels());

        Intent intent = getIntent();
        platformCoinMsg = (PlatformCoinMsgBean) intent.getSerializableExtra("serverBean");
        payParam = (PayParamBean) intent.getSerializableExtra("gameBean");
        System.out.println("mChannels.size() ::::::" + payments.size());

        TorveRiaSDK.addSDKListener(this);

        // No cached channels means the config is loaded first. The spinner is dismissed in
        // onFinished.
        if(payments.size() == 0){
            showMPdDialog();
            TorveRiaSDK.getInstance().getConfigManager().initConfig(payParam);
        }else {
            initView();
        }
    }

    @Override
    public void onFinished(final int requestType, String result) {
        // The spinner is dismissed for every reply, whatever its request type.
        dismissMPdDialog();

        try {
            if (requestType == ConstantUtil.FUNC_CODE_GET_PRODUCT_CONFIG) {
                // A config reply is only signalled as message 3, and its JSON is not parsed.
                mHandler.sendEmptyMessage(3);
            } else {
                Message msg = new Message();
                JSONObject jsonObj = new JSONObject(result);
                LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);


                int code = jsonObj.getInt("code");

                // money, currency and gameOrderId must all be present. A missing key throws
                // JSONException, which skips tracking and posts message 1 with no code.
                if (code == 200) {
                    double money = jsonObj.getDouble("money");
                    String currency = jsonObj.getString("currency");
                    String orderId = jsonObj.getString("gameOrderId");

                    UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();

                    //Tracking
                    TorveRiaSDK.getInstance().getAnalysis().onPay(userInfo.getUserId(), orderId, money, currency, this);

                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }else {
                    msg.what = 1;
                    // The server's error code goes in arg1.
                    msg.arg1 = code;
                    mHandler.sendMessage(msg);
                }

            }

        } catch (JSONException e) {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFault(int requestType, int code) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = requestType;
        msg.arg2 = code;
        mHandler.sendMessage(msg);
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back tells the game the SDK window is closing and shows the game bar again,
                    // then default handling runs.
                    TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
                    TorveRiaSDK.getInstance().getGameBarManager().show();
                    break;

            }
        }
        return super.onKeyDown(keyCode, event);
    }


    // 回调值
    @Override
    public void callbackFun(int showMethod, GridView payMethodGrid,
                            RelativeLayout channelApiLayout) {

        // Called by the pay fragment to hand its grid, card form and show method back to this
        // activity.
        this.showMethod = showMethod;
        this.payMethodGrid = payMethodGrid;
        this.channelApiLayout = channelApiLayout;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position,
                            long arg3) {
        // 选中显示效果
        paySelectAdapter.setSelectedPos(position);
        // The position is one in the filtered list, and showPayFragment filters payments the same
        // way before indexing.
        showPayFragment(position);

    }

    final void initView(){

        ((ImageView) findViewById(ResourceUtil.getId(this,"cg_close_btn"))).setOnClickListener(new PlatformPayCloseClick(this));

        ((ImageView) findViewById(ResourceUtil.getId(this,"cg_back_acount_head"))).setOnClickListener(new PlatformPayBackClick(this));

        LinearLayout payCenterLayout = (LinearLayout)findViewById(ResourceUtil.getId(this,"cg_pay_center"));
        RelativeLayout failLoadRl = (RelativeLayout)findViewById(ResourceUtil.getId(this,"cg_failLoad_rl"));
        ListView payWayList = (ListView)findViewById(ResourceUtil.getId(this,"pay_way_listview"));
        payWayList.setOnItemClickListener(this);


        // Copying keeps the config manager's own list intact while type-1 channels are removed
        // here.
        List<PaymentBean> channels = Lists.newArrayList(TorveRiaSDK.getInstance().getConfigManager().getChannels());
        System.out.println("size :::: " + channels.size());
        // The loop walks backwards so that removing an entry does not shift the indexes still to
        // be checked. For example, types [1,2,1,3] become [2,3].
        for (int i = channels.size() - 1; i >= 0; i--) {
            if (channels.get(i).getType() == 1) {
                channels.remove(i);
                System.out.println("i ::::" + i);
            }
        }

        // If only type-1 channels were configured, nothing remains and the failure layout is
        // shown.
        if (channels.size() == 0) {
            payCenterLayout.setVisibility(View.GONE);
            failLoadRl.setVisibility(View.VISIBLE);
        } else {
            paySelectAdapter = new SelectPayAdapter(this, channels);
            payWayList.setAdapter(paySelectAdapter);

            showPayFragment(0);
        }


        ((TextView) findViewById(ResourceUtil.getId(this, "goods_tx"))).setText(payParam.getProductName());//物品名称
        ((TextView) findViewById(ResourceUtil.getId(this, "need_platcoin_tx"))).setText(platformCoinMsg.getMoney());//所需平台币
        ((TextView) findViewById(ResourceUtil.getId(this, "balace_coin_tx"))).setText(platformCoinMsg.getRemain());//平台币结余


    }

    private void showPayFragment(int position){

        // The same backward filter as initView, so payments lines up with the list. For example,
        // [1,2,3] becomes [2,3], and position 0 picks type 2. Running it again changes nothing.
        for (int i = payments.size() - 1; i >= 0; i--) {
            if (payments.get(i).getType() == 1) {
                payments.remove(i);
            }
        }
        // Assumes position is within the filtered list.
        int type = payments.get(position).getType();

        Bundle bundle = new Bundle();
        bundle.putSerializable("gameBean",payParam);
        // After the filter, no type-1 entry remains. Type 2 opens the card fragment and type 3 the
        // wallet fragment, each getting payParam under "gameBean".
        if(type != 1){
            Fragment fragment = null;
            if(type == 2){
                fragment = new CGCardPayFragement();
                fragment.setArguments(bundle);
            }else if(type == 3){
                fragment = new CGWalletPayFragement();
                fragment.setArguments(bundle);
            }


            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace keeps a single pay fragment in center_layout.
            transaction.replace(ResourceUtil.getId(this,"center_layout"),fragment);
            transaction.commit();
        }
    }

}

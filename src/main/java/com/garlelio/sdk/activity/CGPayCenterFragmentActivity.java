/*
 * Payment center that lists the configured payment channels and shows the pay fragment for the
 * selected one. onCreate copies the cached channels into payments. If there are none, it asks the
 * config manager to load them and waits. Otherwise it builds the view at once. onFinished and
 * onFault route replies to a handler by message code. A config reply gives 3. A 200 order reply is
 * tracked and gives 0. Other codes or bad JSON give 1, and faults give 2. Pay fragments report
 * their grid, card form and show method back through callbackFun.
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

import com.google.common.collect.Lists;
import com.garlelio.sdk.adapter.SelectPayAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.fragement.CGCardPayFragement;
import com.garlelio.sdk.fragement.CGOfficialPayFragement;
import com.garlelio.sdk.fragement.CGWalletPayFragement;
import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面activity
 */
public class CGPayCenterFragmentActivity extends SuperFragmentActivity implements
        AdapterView.OnItemClickListener, IDispatcherCallback, CGCardPayFragement.FragmentCallBack {

    public static final String TAG = CGPayCenterFragmentActivity.class.getName();

    private SelectPayAdapter paySelectAdapter;

    /**
     * Written by the fragment in callbackFun and set back to 0 by resetShowMethod.
     */
    int showMethod;
    GridView payMethodGrid;// 网格布局对象
    RelativeLayout channelApiLayout;// 点卡序列号与密码输入界面

    PayParamBean payParam;
    /**
     * Positions in this list are used by showPayFragment, so it must stay in the same order as the
     * adapter's channel list.
     */
    List<PaymentBean> payments = Lists.newArrayList();

    Handler mHandler  = new PayCenterHandler(this);

    /**
     * Static with the activity passed explicitly, so code outside the instance can reset
     * showMethod.
     */
    static void resetShowMethod(CGPayCenterFragmentActivity activity) {
        activity.showMethod = 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //支付界面
        setContentView(ResourceUtil.getLayoutId(this,"cg_pay_fragement_activity"));

        TorveRiaSDK.getInstance().getGameBarManager().dismiss();

        // Cleared before refilling, so channels from an earlier instance are not doubled.
        payments.clear();
        payments.addAll(TorveRiaSDK.getInstance().getConfigManager().getChannels());

        TorveRiaSDK.addSDKListener(this);

        // No cached channels means the config must be loaded first. The spinner stays up until
        // onFinished dismisses it.
        if(payments.size() == 0){
            showMPdDialog();
            TorveRiaSDK.getInstance().getConfigManager().initConfig(payParam);
        }else {
            initView();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results for in-app billing purchases go to the order manager's IabHelper. With no
        // helper, the method returns before super is called.
        IabHelper helper = TorveRiaSDK.getInstance().getOrderManager().getIabHelper();
        if (helper == null){
            return ;
        }

        // Pass on the activity result to the helper for handling
        if (!helper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onFinished(final int requestType, String result) {
        // The spinner is dismissed for every reply, before the request type is checked.
        dismissMPdDialog();
        try {
            if (requestType == ConstantUtil.FUNC_CODE_GET_PRODUCT_CONFIG) {
                // A config reply is not parsed here. Message 3 only signals that loading finished.
                mHandler.sendEmptyMessage(3);
            } else {
                Message msg = new Message();
                JSONObject jsonObj = new JSONObject(result);
                LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);


                int code = jsonObj.getInt("code");

                // money, currency and gameOrderId must all be present. A missing key throws
                // JSONException, which skips onPay and posts message 1 with no code.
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
                    // The server's code travels in arg1 so the handler can tell which error it
                    // was.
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
        // Unlike the order history screen, both the request type and the fault code are passed on.
        msg.arg1 = requestType;
        msg.arg2 = code;
        mHandler.sendMessage(msg);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back tells the game the SDK window is closing and shows the game bar again.
                    // Default back handling still runs after that.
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
        // The list position indexes payments directly, which assumes the adapter shows the
        // channels in the same order.
        showPayFragment(position);

    }

    final void initView(){


        ((ImageView) findViewById(ResourceUtil.getId(this,"cg_close_btn"))).setOnClickListener(new PayCenterCloseClickListener(this));

        ((ImageView) findViewById(ResourceUtil.getId(this,"cg_back_acount_head"))).setOnClickListener(new PayCenterBackClickListener(this));

        LinearLayout payCenterLayout = (LinearLayout)findViewById(ResourceUtil.getId(this,"cg_pay_center"));
        RelativeLayout failLoadRl = (RelativeLayout)findViewById(ResourceUtil.getId(this,"cg_failLoad_rl"));
        ListView payWayList = (ListView)findViewById(ResourceUtil.getId(this,"pay_way_listview"));
        payWayList.setOnItemClickListener(this);




        // Read again from the config manager rather than from payments, so a config load finished
        // after onCreate is picked up here.
        List<PaymentBean> channels = TorveRiaSDK.getInstance().getConfigManager().getChannels();

        // With no channels, the pay area is hidden and the load-failure layout is shown instead.
        if (channels.size() == 0) {
            payCenterLayout.setVisibility(View.GONE);
            failLoadRl.setVisibility(View.VISIBLE);
        } else {
            paySelectAdapter = new SelectPayAdapter(this, channels);
            payWayList.setAdapter(paySelectAdapter);

            // The first channel's fragment is shown by default.
            showPayFragment(0);
        }
    }

    private void showPayFragment(int position){

        // Type 1 opens the official pay fragment, type 2 the card pay fragment and type 3 the
        // wallet fragment.
        int type = payments.get(position).getType();

        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putSerializable("gameBean",payParam);
        if(type == 1){
            // The official fragment gets no arguments bundle. The card and wallet fragments
            // receive payParam under the key "gameBean".
            fragment = new CGOfficialPayFragement();
        }else if(type == 2){
            fragment = new CGCardPayFragement();
            fragment.setArguments(bundle);
        }else if(type == 3){
            fragment = new CGWalletPayFragement();
            fragment.setArguments(bundle);
        }


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out any earlier pay fragment in center_layout, so only one is shown at a
        // time.
        transaction.replace(ResourceUtil.getId(this,"center_layout"),fragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // The list is emptied when the activity is destroyed.
        payments.clear();
    }

}

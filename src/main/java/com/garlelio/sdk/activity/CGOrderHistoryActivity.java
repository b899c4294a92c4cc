/*
 * Shows the signed-in user's recharge history in a paged list. onCreate binds the list view to the
 * shared orders list through the adapter, registers the activity as an SDK listener and asks the
 * server for the order list, passing the lastTime kept in shared preferences. onFinished and
 * onFault turn replies into handler messages: 0 carries the JSON on a 200 reply, 1 marks a bad
 * reply and 2 carries the fault code. A 200 reply also stores its lastTime for the next request.
 * loadOrdersFromDb appends locally stored orders to the same list and tells the list view whether
 * more pages remain.
 */
package com.garlelio.sdk.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.adapter.OrderHistoryAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.OrderHistory;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.NormalDBHelper;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CGOrderHistoryActivity extends SuperActivity implements IDispatcherCallback {

    public static final String TAG = CGOrderHistoryActivity.class.getName();

    CustomListView listView;

    List<OrderHistory> orders = new ArrayList<OrderHistory>();

    OrderHistoryAdapter adapter;

    /**
     * Each order's transaction id maps to itself, so the keys act as a set of ids already shown.
     */
    Map<String, String> transactionIds = new HashMap<String, String>();

    NormalDBHelper dbHelper;

    /**
     * Client date of the last order appended by loadOrdersFromDb.
     */
    String lastClientDate = "";
    /**
     * Set from shared preferences just before each server request, and sent with that request.
     */
    private String lastTime = null;

    /**
     * Replies arrive through onFinished and onFault, which post messages here rather than touching
     * views directly.
     */
    Handler mHandler = new OrderHistoryHandler(this);

    GameBean gameBean;
    UserInfoBean userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtil.getLayoutId(this, "cg_order_history_activity"));


        userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();

        gameBean = TorveRiaSDK.getInstance().getGameBean();
        dbHelper = TorveRiaSDK.getInstance().getDbManager();

        //顶部菜单
        TextView tvTitle = (TextView) findViewById(ResourceUtil.getId(this, "cg_tv_title"));
        tvTitle.setText(ResourceUtil.getStringId(this, "ui_pay_records_title"));

        //顶部账户名
        TextView tvAccount = (TextView) findViewById(ResourceUtil.getId(this, "cg_pocket_acount"));
        tvAccount.setText(userInfo.getUserName());

        //返回头像
        ImageView imgBack = (ImageView) findViewById(ResourceUtil.getId(this, "cg_back_acount_head"));
        imgBack.setOnClickListener(new OrderHistoryAccountClickListener(this));


        ImageView closeBtn = (ImageView)findViewById(ResourceUtil.getId(this,"cg_close_btn"));
        closeBtn.setOnClickListener(new OrderHistoryCloseClickListener(this));

        //显示所有充值信息
        listView = (CustomListView) findViewById(ResourceUtil.getId(this, "cg_recharge_history"));
        // The adapter holds the same orders list, so appending to orders and calling
        // notifyDataSetChanged updates the screen.
        adapter = new OrderHistoryAdapter(this, orders);
        listView.setAdapter(adapter);

        // Flips whatever auto-load setting the list view starts with, rather than setting a fixed
        // value.
        listView.setAutoLoadMore(!listView.isAutoLoadMore());
        listView.setOnLoadListener(new OrderHistoryLoadMoreListener(this));

        // The listener is registered before the request is sent, so the reply reaches onFinished.
        TorveRiaSDK.addSDKListener(this);
        getDataFromServer();

        TorveRiaSDK.getInstance().getGameBarManager().dismiss();
    }


    @Override
    public void onFinished(final int requestType, String result) {

        try {
            JSONObject jsonObj = new JSONObject(result);
            LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);


            int code = jsonObj.getInt("code");
            if(code == 200){
                Message msg = new Message();
                msg.what = 0;
                msg.obj = jsonObj;

                // Uses the same preferences file and key that getDataFromServer reads.
                SharedPreferences sharedPreferences = this.getSharedPreferences("footbalth_account", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // lastTime is saved before the message is sent, so the next getDataFromServer call
                // sends it. A missing key throws JSONException, which posts message 1 below.
                editor.putString("lastTime", jsonObj.getString("lastTime"));
                // 提交当前数据
                editor.commit();

                mHandler.sendMessage(msg);
            }else {
                // A non-200 code posts message 1 with no payload.
                mHandler.sendEmptyMessage(1);
            }

        } catch (JSONException e) {
            mHandler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onFault(int requestType, int code) {

        // Only the fault code goes in arg1; requestType is not passed on.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = code;
        mHandler.sendMessage(msg);

    }

    // Appends the orders stored locally for this user and game; fewer than 10 means no more pages
    static void loadOrdersFromDb(CGOrderHistoryActivity activity, String clientDate) {
        // The query is scoped by both the current game's app id and the user id, with clientDate
        // passed through to the helper.
        int appId = activity.gameBean.getAppId();
        int userId = activity.userInfo.getUserId();
        List<OrderHistory> localOrders = activity.dbHelper.getOrderListByUserId(appId, userId, clientDate);
        // A batch under 10 means the end was reached. For example, 7 orders give
        // onLoadMoreComplete(0), and 10 or more give 1.
        if (localOrders.size() < 10) {
            activity.listView.onLoadMoreComplete(0);
        } else {
            activity.listView.onLoadMoreComplete(1);
        }
        int i = 0;
        for (OrderHistory history : localOrders) {
            // Only the last element of the batch sets lastClientDate. An empty batch leaves it
            // unchanged.
            if (i == localOrders.size() - 1) {
                activity.lastClientDate = history.getClientDate();
            }
            activity.transactionIds.put(history.getTransactionId(), history.getTransactionId());
            activity.orders.add(history);
            i++;
        }
        activity.adapter.notifyDataSetChanged();
    }


    public void getDataFromServer() {

        showMPdDialog();

        SharedPreferences sharedPreferences = this.getSharedPreferences("footbalth_account", Context.MODE_PRIVATE);
        // If no lastTime has been saved yet, the fallback is the two-character string of two
        // single quotes.
        lastTime = sharedPreferences.getString("lastTime", "''");



        TorveRiaSDK.getInstance().getOrderManager().orderList(userInfo.getUserId(), lastTime);
    }
}

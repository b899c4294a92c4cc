/*
 * Merges pages of server orders into the local order database and then refreshes the list from
 * that database. msg.what 0 carries the JSON reply in msg.obj, and 2 carries a string resource id
 * in msg.arg1 for a toast. Every other code is ignored apart from closing the progress dialog.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlelio.sdk.bean.OrderHistory;
import com.garlelio.sdk.bean.OrderListMsgBean;

import java.util.List;

/**
 * 订单历史Handler
 */
final class OrderHistoryHandler extends Handler {

    final CGOrderHistoryActivity activity;

    OrderHistoryHandler(CGOrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.dismissMPdDialog();
        switch (msg.what) {
            case 0: {
                // msg.obj is read through toString, so it can be a String or any object whose text
                // is the JSON.
                OrderListMsgBean bean = new Gson().fromJson(msg.obj.toString(),
                        OrderListMsgBean.class);

                // 向SQL中插入订单历史
                List<OrderListMsgBean.Order> orders = bean.getData();
                for (OrderListMsgBean.Order order : orders) {
                    OrderHistory orderHistory = new OrderHistory();
                    orderHistory.setAppId(activity.gameBean.getAppId());
                    orderHistory.setUserId(activity.userInfo.getUserId());
                    orderHistory.setTransactionId(order.getTransactionId());

                    orderHistory.setAmount(order.getAmount());
                    orderHistory.setCurrency(order.getCurrency());
                    orderHistory.setChannel(order.getChannel());
                    orderHistory.setStatus(order.getStatus());
                    orderHistory.setChargingType(order.getChargingType());
                    orderHistory.setClientDate(order.getClientDate());
                    // transactionIds works as the set of orders already stored. A known id only
                    // has its status updated, while a new one is inserted and recorded, so a
                    // transaction repeated in the same reply is saved once and then updated.
                    if (activity.transactionIds.containsKey(orderHistory
                            .getTransactionId())) {
                        activity.dbHelper.updateOrderListInfo(
                                orderHistory.getTransactionId(),
                                orderHistory.getStatus());
                    } else {
                        activity.dbHelper.saveOrderListInfo(orderHistory);
                        activity.transactionIds.put(
                                orderHistory.getTransactionId(),
                                orderHistory.getTransactionId());
                    }
                }

                // The list is always rebuilt from the database, passing the activity's
                // lastClientDate, and not from the reply itself.
                CGOrderHistoryActivity.loadOrdersFromDb(activity, activity.lastClientDate);
                break;
            }

            case 2: {
                Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
                break;
            }

            default: {
                break;
            }
        }

    }

}

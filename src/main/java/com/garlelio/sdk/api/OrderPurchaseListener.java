package com.garlelio.sdk.api;

import android.util.Log;

import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;
import com.garlelio.sdk.util.iab.IabResult;
import com.garlelio.sdk.util.iab.Purchase;

final class OrderPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {
    final OrderManager orderManager;

    OrderPurchaseListener(OrderManager orderManager) {
        this.orderManager = orderManager;
    }

    @Override
    public final void onIabPurchaseFinished(IabResult iabresult, Purchase purchase) {
        Log.d("OrderManager", (new StringBuilder(" OnIabPurchaseFinishedListener purchase")).append(purchase).toString());
        Log.d("OrderManager", (new StringBuilder(" OnIabPurchaseFinishedListener result.isFailure()")).append(iabresult.isFailure()).toString());
        if (iabresult.isFailure()) {
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFault(orderManager.operator,
                        ResourceUtil.getStringId(orderManager.activity, "hint_order_fail"));
            }
        } else {
            String s = purchase.getDeveloperPayload();
            RoleBean rolebean = orderManager.gson.fromJson(s, RoleBean.class);
            orderManager.postOfficialPay(purchase, rolebean);
        }
    }
}

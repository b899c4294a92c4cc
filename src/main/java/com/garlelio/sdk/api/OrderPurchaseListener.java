/*
 * Ends a purchase flow. A failed result is reported to the SDK callbacks as an order failure. A
 * successful one has its developer payload parsed into a RoleBean and goes, with the purchase, to
 * OrderManager.postOfficialPay, the same path used for purchases found by the inventory query.
 */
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
    public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Log.d(OrderManager.TAG, " OnIabPurchaseFinishedListener purchase" + purchase);
        Log.d(OrderManager.TAG, " OnIabPurchaseFinishedListener result.isFailure()" + result.isFailure());
        // With no sdkCallbacks registered, a failure is only logged.
        if (result.isFailure()) {
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFault(orderManager.operator,
                        ResourceUtil.getStringId(orderManager.activity, "hint_order_fail"));
            }
        } else {
            RoleBean roleBean = orderManager.gson.fromJson(purchase.getDeveloperPayload(), RoleBean.class);
            orderManager.postOfficialPay(purchase, roleBean);
        }
    }
}

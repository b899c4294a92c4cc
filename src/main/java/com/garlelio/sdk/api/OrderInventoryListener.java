package com.garlelio.sdk.api;

import android.util.Log;

import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;
import com.garlelio.sdk.util.iab.IabResult;
import com.garlelio.sdk.util.iab.Inventory;
import com.garlelio.sdk.util.iab.Purchase;

final class OrderInventoryListener implements IabHelper.QueryInventoryFinishedListener {
    final OrderManager orderManager;

    OrderInventoryListener(OrderManager orderManager) {
        this.orderManager = orderManager;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult iabresult, Inventory inventory) {
        Log.d("OrderManager", (new StringBuilder("Query inventory result.isFailure()")).append(iabresult.isFailure()).toString());
        if (iabresult.isFailure()) {
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFault(orderManager.operator,
                        ResourceUtil.getStringId(orderManager.activity, "please_install_google_play"));
                return;
            }
        } else {
            Log.d("OrderManager", (new StringBuilder("Query inventory was successful.")).append(inventory).toString());
            for (String productId : TorveRiaSDK.getInstance().getAnalysis().getProductInfos()) {
                Purchase purchase = inventory.getPurchase(productId);
                Log.d("OrderManager", (new StringBuilder("premiumPurchase end")).append(purchase).toString());
                if (purchase != null) {
                    String s = purchase.getDeveloperPayload();
                    RoleBean rolebean = orderManager.gson.fromJson(s, RoleBean.class);
                    orderManager.postOfficialPay(purchase, rolebean);
                }
            }

        }
    }
}

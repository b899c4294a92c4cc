/*
 * Handles the result of the inventory query that starts after billing setup succeeds. On failure
 * it reports a fault to the SDK callbacks. On success it looks up an owned purchase for every
 * product id listed by the channel analysis. Each purchase it finds goes to
 * OrderManager.postOfficialPay, together with the role data decoded from its developer payload.
 */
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
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Log.d(OrderManager.TAG, "Query inventory result.isFailure()" + result.isFailure());
        // When sdkCallbacks is null, a failed query is dropped without any report.
        if (result.isFailure()) {
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFault(orderManager.operator,
                        ResourceUtil.getStringId(orderManager.activity, "please_install_google_play"));
                return;
            }
        } else {
            Log.d(OrderManager.TAG, "Query inventory was successful." + inventory);
            // A product with no owned purchase gives null and is skipped, so an empty inventory
            // posts nothing.
            for (String productId : TorveRiaSDK.getInstance().getAnalysis().getProductInfos()) {
                Purchase purchase = inventory.getPurchase(productId);
                Log.d(OrderManager.TAG, "premiumPurchase end" + purchase);
                if (purchase != null) {
                    // The developer payload is parsed as RoleBean JSON with the manager's shared
                    // Gson instance.
                    RoleBean roleBean = orderManager.gson.fromJson(purchase.getDeveloperPayload(), RoleBean.class);
                    orderManager.postOfficialPay(purchase, roleBean);
                }
            }

        }
    }
}

/*
 * Receives the end of an asynchronous purchase consumption and only logs the purchase and whether
 * it succeeded. Nothing is passed on to the game or the SDK callbacks.
 */
package com.garlelio.sdk.api;

import android.util.Log;

import com.garlelio.sdk.util.iab.IabHelper;
import com.garlelio.sdk.util.iab.IabResult;
import com.garlelio.sdk.util.iab.Purchase;

final class OrderConsumeListener implements IabHelper.OnConsumeFinishedListener {
    final OrderManager orderManager;

    OrderConsumeListener(OrderManager orderManager) {
        this.orderManager = orderManager;
    }

    @Override
    public final void onConsumeFinished(Purchase purchase, IabResult result) {
        Log.d(OrderManager.TAG, " OnConsumeFinishedListener purchase" + purchase);
        Log.d(OrderManager.TAG, " OnConsumeFinishedListener result.isSuccess()" + result.isSuccess());
    }
}

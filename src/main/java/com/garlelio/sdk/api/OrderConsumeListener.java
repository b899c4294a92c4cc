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
    public final void onConsumeFinished(Purchase purchase, IabResult iabresult) {
        Log.d("OrderManager", (new StringBuilder(" OnConsumeFinishedListener purchase")).append(purchase).toString());
        Log.d("OrderManager", (new StringBuilder(" OnConsumeFinishedListener result.isSuccess()")).append(iabresult.isSuccess()).toString());
    }
}

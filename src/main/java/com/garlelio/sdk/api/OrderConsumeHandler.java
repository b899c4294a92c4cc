/*
 * Handler that takes a Purchase from message.obj and starts consuming it asynchronously through
 * the order manager's IabHelper, reporting to consumeFinishedListener.
 */
package com.garlelio.sdk.api;

import android.os.Handler;
import android.os.Message;

import com.garlelio.sdk.util.iab.Purchase;

final class OrderConsumeHandler extends Handler {
    final OrderManager orderManager;

    OrderConsumeHandler(OrderManager orderManager) {
        this.orderManager = orderManager;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every message is treated as a purchase; message.what is not checked.
        Purchase purchase = (Purchase) message.obj;
        orderManager.iabHelper.consumeAsync(purchase, orderManager.consumeFinishedListener);
    }
}

/*
 * Finishes the order history screen and then shows the SDK game bar again; nothing else is saved
 * or sent.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 关闭订单历史
 */
final class OrderHistoryCloseClickListener implements View.OnClickListener {

    final CGOrderHistoryActivity activity;

    OrderHistoryCloseClickListener(CGOrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View e) {
        activity.finish();
        TorveRiaSDK.getInstance().getGameBarManager().show();
    }
}

/*
 * Confirm button of the quit dialog. It finishes the pay web activity reached through the handler,
 * then shows the SDK game bar again.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class PayWebQuitConfirmListener implements View.OnClickListener {

    final PayWebHandler handler;

    PayWebQuitConfirmListener(PayWebHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        handler.activity.finish();
        TorveRiaSDK.getInstance().getGameBarManager().show();
    }

}

/*
 * Closes the pay center at once, whatever is on screen, then reports the closed SDK window to the
 * game callbacks and shows the game bar again.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class PayCenterCloseClickListener implements View.OnClickListener {

    final CGPayCenterFragmentActivity activity;

    PayCenterCloseClickListener(CGPayCenterFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
        TorveRiaSDK.getInstance().getGameBarManager().show();
    }
}

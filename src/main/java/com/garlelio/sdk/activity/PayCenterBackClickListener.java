/*
 * Back button of the pay center. It first steps back from a chosen payment method to the method
 * grid, and only closes the screen when no method is being shown.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class PayCenterBackClickListener implements View.OnClickListener {

    final CGPayCenterFragmentActivity activity;

    PayCenterBackClickListener(CGPayCenterFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.showMethod != 0) {
            activity.payMethodGrid.setVisibility(View.VISIBLE);
            activity.channelApiLayout.setVisibility(View.GONE);
            CGPayCenterFragmentActivity.resetShowMethod(activity);
        } else {
            // Closing tells the game callbacks that the SDK window was closed, then shows the game
            // bar again.
            activity.finish();
            TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
            TorveRiaSDK.getInstance().getGameBarManager().show();
        }
    }
}

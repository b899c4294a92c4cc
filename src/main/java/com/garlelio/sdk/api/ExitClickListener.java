/*
 * Click listener that forwards every click to the exit callback the game registered in
 * TorveRiaSDK.gameCallbacks.
 */
package com.garlelio.sdk.api;

import android.view.View;

final class ExitClickListener implements android.view.View.OnClickListener {
    final TorveRiaSDK sdk;

    ExitClickListener(TorveRiaSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onClick(View view) {
        TorveRiaSDK.gameCallbacks.exit();
    }
}

/*
 * Click listener whose onClick does nothing; it only holds a reference to the SDK.
 */
package com.garlelio.sdk.api;

import android.view.View;

final class EmptyClickListener implements android.view.View.OnClickListener {
    final TorveRiaSDK sdk;

    EmptyClickListener(TorveRiaSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onClick(View view) {
    }
}

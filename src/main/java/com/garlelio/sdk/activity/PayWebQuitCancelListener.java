/*
 * Listener for the cancel button of the quit dialog that PayWebHandler shows; it holds that
 * handler.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class PayWebQuitCancelListener implements View.OnClickListener {

    final PayWebHandler handler;

    PayWebQuitCancelListener(PayWebHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {

    }

}

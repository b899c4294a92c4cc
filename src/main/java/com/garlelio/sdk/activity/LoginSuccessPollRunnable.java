/*
 * Sends a tick to LoginSuccessAnimHandler every delayMillis while the root view is visible, and
 * unschedules itself once the view has been hidden.
 */
package com.garlelio.sdk.activity;

import android.view.View;

/**
 * "登陆成功"浮动窗口轮询
 */
final class LoginSuccessPollRunnable implements Runnable {

    final CGLoginSuccessView view;

    LoginSuccessPollRunnable(CGLoginSuccessView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Visibility is the only stop signal.
        if (view.rootView.getVisibility() == View.VISIBLE) {
            view.handler.sendEmptyMessage(0);
            view.handler.postDelayed(this, view.delayMillis);
        } else {
            view.handler.removeCallbacks(this);
        }
    }
}

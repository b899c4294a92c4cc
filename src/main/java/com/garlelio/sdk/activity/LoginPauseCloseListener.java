/*
 * Close button handler that only finishes the activity it was given, with no other cleanup or
 * callbacks.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.view.View;

/**
 * 关闭按钮事件
 */
final class LoginPauseCloseListener implements View.OnClickListener {

    final Activity activity;

    LoginPauseCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

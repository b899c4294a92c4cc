package com.garlelio.sdk.activity;

import android.view.View;

/**
 * 关闭按钮事件
 */
final class LoginPauseCloseListener implements View.OnClickListener {

    final CGLoginPauseActivity activity;

    LoginPauseCloseListener(CGLoginPauseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

/*
 * Closes the password screen and then shows the SDK's game bar again, in that order; nothing is
 * submitted or saved.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 修改密码 - 关闭事件
 */
final class ModifyPwdCloseClickListener implements View.OnClickListener {

    final Activity activity;

    ModifyPwdCloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View e) {
        activity.finish();
        TorveRiaSDK.getInstance().getGameBarManager().show();
    }
}

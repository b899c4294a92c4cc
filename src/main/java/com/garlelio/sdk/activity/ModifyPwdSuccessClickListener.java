/*
 * Confirm button of the password success dialog. It opens CGAccountManageActivity through the
 * handler's activity and then finishes the password screen, so going back does not return to it.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

/**
 * 修改密码成功 - 确认按钮事件
 */
final class ModifyPwdSuccessClickListener implements View.OnClickListener {

    final ModifyPwdHandler handler;

    ModifyPwdSuccessClickListener(ModifyPwdHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View e) {
        handler.activity.startActivity(new Intent(handler.activity, CGAccountManageActivity.class));
        handler.activity.finish();
    }
}

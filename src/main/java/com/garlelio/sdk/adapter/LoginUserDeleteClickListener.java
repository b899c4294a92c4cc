/*
 * Delete button of one row in the login account list; it keeps the row position given at creation
 * and forwards it to the adapter's callback.
 */
package com.garlelio.sdk.adapter;

import android.view.View;

/**
 * 登录列表项第二个按钮点击监听事件
 */

final class LoginUserDeleteClickListener implements View.OnClickListener {
    private final int position;
    final LoginAdapter adapter;

    LoginUserDeleteClickListener(LoginAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Type 1 asks to delete the account of the row. The adapter's callback must be set before the tap.
     */
    public final void onClick(View v) {
        this.adapter.callback.selectItem(position, 1);
    }
}

package com.garlelio.sdk.adapter;

import android.view.View;

/**
 * 登录列表项第二个按钮点击监听事件
 */

final class LoginSelectSecondClickListener implements View.OnClickListener {
    private final int position;
    final LoginAdapter adapter;

    LoginSelectSecondClickListener(LoginAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Button index 1 marks the second button. The adapter's callback must be set before the tap.
     */
    public final void onClick(View v) {
        this.adapter.callback.selectItem(position, 1);
    }
}

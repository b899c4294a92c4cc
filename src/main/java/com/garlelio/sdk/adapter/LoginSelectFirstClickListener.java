package com.garlelio.sdk.adapter;

import android.view.View;

final class LoginSelectFirstClickListener implements View.OnClickListener {

    final LoginAdapter adapter;

    private final int position;

    LoginSelectFirstClickListener(LoginAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Button index 0 marks the first button; LoginSelectSecondClickListener sends 1 for the same
     * row.
     */
    public final void onClick(View v) {
        this.adapter.callback.selectItem(position, 0);
    }
}

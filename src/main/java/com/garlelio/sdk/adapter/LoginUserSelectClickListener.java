/*
 * Name button of one row in the login account list; it forwards its stored position to the
 * adapter's callback as a selection.
 */
package com.garlelio.sdk.adapter;

import android.view.View;

final class LoginUserSelectClickListener implements View.OnClickListener {

    final LoginAdapter adapter;

    /**
     * Set once per listener, so each bound row needs its own instance.
     */
    private final int position;

    LoginUserSelectClickListener(LoginAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Type 0 picks the account whose name was tapped; LoginUserDeleteClickListener sends 1 for the same
     * row.
     */
    public final void onClick(View v) {
        this.adapter.callback.selectItem(position, 0);
    }
}

/*
 * Forwards a pay-button click to the adapter's callback, passing the row index that was captured
 * when the row was bound.
 */
package com.garlelio.sdk.adapter;

import android.view.View;

final class OfficialPayClickListener implements View.OnClickListener {
    private final int position;
    final OffcialPayFragentAdapter adapter;

    OfficialPayClickListener(OffcialPayFragentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {
        this.adapter.callback.officialPay(this.position);
    }
}

package com.garlelio.sdk.adapter;

import android.view.View;

final class CSListExpandClickListener implements View.OnClickListener {
    private final CSListAdapter.CSListViewHolder holder;
    final CSListAdapter adapter;

    CSListExpandClickListener(CSListAdapter adapter, CSListAdapter.CSListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Shows the push text and hides the problem image for the row bound to this holder. Nothing
     * here switches them back.
     */
    public final void onClick(View v) {
        this.holder.pushProblemText.setVisibility(View.VISIBLE);
        this.holder.problemImage.setVisibility(View.GONE);
    }
}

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
     * Shows the push text and hides the problem image for the row bound to this holder, and marks
     * its item as open for when the row is drawn again. Nothing here switches them back.
     */
    public final void onClick(View v) {
        this.adapter.expandedPos.add(this.holder.position);
        this.holder.pushProblemText.setVisibility(View.VISIBLE);
        this.holder.problemImage.setVisibility(View.GONE);
    }
}

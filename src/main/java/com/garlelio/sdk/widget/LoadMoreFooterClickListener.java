/*
 * Passes a tap on the CustomListView footer to the list's loadMore, which decides whether a load
 * actually starts.
 */
package com.garlelio.sdk.widget;

import android.view.View;

/**
 * Footer of CustomListView: a tap loads the next page.
 */
final class LoadMoreFooterClickListener implements View.OnClickListener {

	private final CustomListView listView;

	LoadMoreFooterClickListener(CustomListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		listView.loadMore();
	}
}

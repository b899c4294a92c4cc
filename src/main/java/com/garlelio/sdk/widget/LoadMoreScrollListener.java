/*
 * Holds the CustomListView it serves and, when a scroll comes to rest at the end of the list, asks
 * that view to load the next page; scrolling in progress is ignored.
 */
package com.garlelio.sdk.widget;

import android.widget.AbsListView;

/**
 * Scrolling of CustomListView: when the scroll stops with the footer in sight, the next page
 * is loaded (only with auto load more on).
 */
final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	private final CustomListView listView;

	LoadMoreScrollListener(CustomListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when the list is idle and the final adapter position is visible: with 25
		// rows, getLastVisiblePosition must be 24, so a stop one row short loads nothing.
		if (listView.isAutoLoadMore() && scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			listView.loadMore();
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

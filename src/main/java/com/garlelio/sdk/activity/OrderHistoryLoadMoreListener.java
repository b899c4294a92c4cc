/*
 * Answers the list's load-more request with the same database load OrderHistoryHandler uses,
 * passing the activity's lastClientDate.
 */
package com.garlelio.sdk.activity;

import com.garlelio.sdk.widget.CustomListView;

final class OrderHistoryLoadMoreListener implements CustomListView.OnLoadMoreListener{

    final CGOrderHistoryActivity activity;

    OrderHistoryLoadMoreListener(CGOrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        CGOrderHistoryActivity.loadOrdersFromDb(activity, activity.lastClientDate);
    }

}

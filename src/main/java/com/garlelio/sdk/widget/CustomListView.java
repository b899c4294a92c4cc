/*
 * Adds a footer to a ListView and runs a small load-more state over loading and hasMore. A footer
 * tap or the scroll listener calls loadMore. loadMore ignores calls while a load runs or after the
 * end. onLoadMoreComplete closes each load and sets the footer text to match.
 */
package com.garlelio.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * ListView with a "load more" footer. A tap on the footer asks the listener for the next page;
 * with auto load more on, reaching the end of the list asks as well. The owner reports the end
 * of each load through onLoadMoreComplete.
 */
public class CustomListView extends ListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener loadMoreListener;
	private boolean autoLoadMore = true;
	/** false once a load reported that no more rows are left */
	private boolean hasMore = true;
	private boolean loading = false;
	private final TextView footerView;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with this list as parent but not attached, so its layout params suit a list
		// row; addFooterView below attaches it.
		footerView = (TextView) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "listfooter_more"), this, false);
		footerView.setText(ResourceUtil.getStringId(context, "p2refresh_end_load_more"));
		footerView.setOnClickListener(new LoadMoreFooterClickListener(this));
		// The footer is not selectable, so list item clicks skip it and only its own click
		// listener reacts.
		addFooterView(footerView, null, false);
		setOnScrollListener(new LoadMoreScrollListener(this));
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public boolean isAutoLoadMore() {
		return autoLoadMore;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	/**
	 * Ends a load: 0 means no more rows are left, 1 means there are more to load.
	 */
	public void onLoadMoreComplete(int flag) {
		loading = false;
		// A flag of 1, or any nonzero value, keeps loading possible; 0 stops it for good, since
		// nothing here sets hasMore back to true.
		hasMore = flag != 0;
		footerView.setText(ResourceUtil.getStringId(getContext(),
				hasMore ? "p2refresh_end_load_more" : "p2refresh_end_no_records"));
	}

	// Called by the footer tap, and by scrolling to the end when auto load more is on.
	void loadMore() {
		// Stops a second request while one is pending, for example a tap during an auto load.
		if (loading || !hasMore) {
			return;
		}
		loading = true;
		footerView.setText(ResourceUtil.getStringId(getContext(), "p2refresh_doing_end_refresh"));
		// setOnLoadListener must have been called before the first load, and the listener must end
		// with onLoadMoreComplete, or loading stays true and every later request is ignored.
		loadMoreListener.onLoadMore();
	}
}

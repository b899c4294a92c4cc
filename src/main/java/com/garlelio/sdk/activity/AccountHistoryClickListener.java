/*
 * Opens the order history screen from the account center, then finishes the account screen so that
 * back does not return to it.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

/**
 * 账户中心 - 进入订单历史
 */
final class AccountHistoryClickListener implements View.OnClickListener {

	final CGAccountManageActivity activity;

	AccountHistoryClickListener(CGAccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, CGOrderHistoryActivity.class));
		activity.finish();
	}
}

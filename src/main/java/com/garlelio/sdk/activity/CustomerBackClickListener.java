/*
 * Back button handler for UserCustomerActivity: a click finishes that activity and does nothing
 * else.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class CustomerBackClickListener implements OnClickListener {
	
	final UserCustomerActivity activity;
	
	CustomerBackClickListener(UserCustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.finish();
	}
}

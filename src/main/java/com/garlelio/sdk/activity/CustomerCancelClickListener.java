/*
 * Cancel handler for UserCustomerActivity; like the back handler, a click only finishes the
 * activity.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class CustomerCancelClickListener implements OnClickListener {
	
	final UserCustomerActivity activity;
	
	CustomerCancelClickListener(UserCustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.finish();
	}
}

/*
 * Stores the BindEmailSubmitClickListener it is built with as owner and takes no action when its
 * view is clicked.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class BindEmailCancelClickListener implements OnClickListener {
	
	final BindEmailSubmitClickListener owner;
	
	BindEmailCancelClickListener (BindEmailSubmitClickListener paramClickListener) {
		owner = paramClickListener;
	}

	@Override
	public final void onClick(View paramView) {
	}
}

/*
 * When tapped, closes the CGAdActivity first and then notifies the game through
 * TorveRiaSDK.gameCallbacks.exit(), in that order.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;

final class AdExitClickListener implements OnClickListener {
	
	final CGAdActivity activity;
	
	AdExitClickListener(CGAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.finish();
		TorveRiaSDK.gameCallbacks.exit();
	}
}

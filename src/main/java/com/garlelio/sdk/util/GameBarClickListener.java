/*
 * Handles a click on the hint dialog's negative button. It shows the game bar again and finishes
 * the activity.
 */
package com.garlelio.sdk.util;

import android.app.Activity;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class GameBarClickListener implements View.OnClickListener {
	private final int type;
	private final Activity activity;

	GameBarClickListener(int type, Activity activity) {
		this.type = type;
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (type == 0 || type == 2) {
			TorveRiaSDK.getInstance().getGameBarManager().show();
			// Only types 0 and 2 report the SDK window as closed. Any other type just restores the
			// game bar.
			TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
			activity.finish();
		} else {
			TorveRiaSDK.getInstance().getGameBarManager().show();
			activity.finish();
		}
	}
}

/*
 * Handles a click on the hint dialog's positive button. It picks a target screen from the type,
 * starts it, reports the SDK window as closed, and finishes the current activity.
 */
package com.garlelio.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garlelio.sdk.activity.CGAccountManageActivity;
import com.garlelio.sdk.activity.CGPayCenterFragmentActivity;
import com.garlelio.sdk.activity.CGPlatformPayFragmentActivity;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.param.PayParamBean;

final class PayDialogClickListener implements View.OnClickListener {
	private final int type;
	private final Activity activity;
	private final PayParamBean payParam;
	PayDialogClickListener (int type, Activity activity, PayParamBean payParam) {
		this.type = type;
		this.activity = activity;
		this.payParam = payParam;
	}
	@Override
	public final void onClick(View v) {
		Intent intent;
		// Type 1 opens account management and type 2 opens a pay screen. Any other type returns
		// before starting, reporting or finishing anything.
		if (type == 1) {
			intent = new Intent(activity, CGAccountManageActivity.class);
		} else if (type == 2) {
			// With no pay parameters, the general pay center opens. With them, the platform pay
			// screen opens and receives every extra from the current activity's intent.
			if (payParam == null) {
				intent = new Intent(activity, CGPayCenterFragmentActivity.class);
			} else {
				intent = new Intent(activity, CGPlatformPayFragmentActivity.class);
				intent.putExtras(activity.getIntent());
			}
		} else {
			return;
		}
		activity.startActivity(intent);
		TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
		activity.finish();
	}
}

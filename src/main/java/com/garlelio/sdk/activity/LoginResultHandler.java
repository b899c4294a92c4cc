/*
 * Applies a login result to CGLoginActivity, dismissing its progress dialog first for every
 * message. A what of 0 shows the success view, finishes the activity, passes the user manager's
 * user info to gameCallbacks.onLogin, toasts success and shows the game bar; 1 toasts a failure.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

final class LoginResultHandler extends Handler {
	final CGLoginActivity activity;

	LoginResultHandler(CGLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.activity.dismissMPdDialog();
		switch (msg.what) {

		case 0:
			TorveRiaSDK.getInstance().getLoginSuccessView().show();

			this.activity.finish();
			TorveRiaSDK.gameCallbacks.onLogin(TorveRiaSDK.getInstance()
					.getUserManager().getUserInfo());
			Toast.makeText(
					this.activity,
					ResourceUtil.getStringId(this.activity,
							"hint_login_success"), Toast.LENGTH_SHORT).show();
			TorveRiaSDK.getInstance().getGameBarManager().show();
			break;
		case 1:
			Toast.makeText(
					this.activity,
					ResourceUtil.getStringId(this.activity, "hint_login_fail"),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			// msg.arg1 goes to the int overload of makeText, so it must hold a string resource id.
			Toast.makeText(this.activity, msg.arg1, Toast.LENGTH_SHORT).show();
		}
	}
}

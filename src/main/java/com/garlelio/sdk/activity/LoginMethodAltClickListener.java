/*
 * Handles a tap on one entry of the login-method list it is given, chosen by the position fixed at
 * construction. A "facebook" entry starts a Facebook session after a network check. Any other
 * entry opens CGIntentWebActivity for the entry's login URL through startActivityForResult with
 * request code 100, so the outcome returns through the login activity's onActivityResult.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.facebook.Session;
import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Arrays;
import java.util.List;

final class LoginMethodAltClickListener implements View.OnClickListener {
	final CGLoginActivity activity;
	private final List<InitConfigBean.LoginMethod> loginMethods;
	private final int position;

	LoginMethodAltClickListener(CGLoginActivity activity, List<InitConfigBean.LoginMethod> loginMethods,
			int position) {
		this.activity = activity;
		this.loginMethods = loginMethods;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (this.loginMethods.get(this.position).getLoginMethod().equals(
				"facebook")) {
			if (!NetWorkUtil.isNetworkConnect(this.activity)) {
				Toast.makeText(this.activity,
						ResourceUtil.getStringId(this.activity, "net_error"),
						Toast.LENGTH_SHORT).show();
			} else {
				// A session that is neither opened nor closed is reused and opened for reading
				// with public_profile and email permissions. Otherwise Session.openActiveSession
				// creates a new active session, with true letting the login UI appear.
				if ((!this.activity.session.isOpened())
						&& (!this.activity.session.isClosed())) {
					this.activity.session.openForRead(new Session.OpenRequest(
							this.activity).setPermissions(
							Arrays.asList(new String[] { "public_profile",
									"email" })).setCallback(
							this.activity.statusCallback));
				} else {
					Session.openActiveSession(this.activity, true,
							this.activity.statusCallback);
				}
			}
		} else {
			String loginUrl = this.loginMethods.get(this.position).getLoginUrl();
			String callBackUrl = this.loginMethods.get(this.position).getCallBackUrl();
			int rotate = this.loginMethods.get(this.position).getRotate();

			Intent intent = new Intent(this.activity,
					CGIntentWebActivity.class);
			intent.putExtra("intentUrl", loginUrl);
			intent.putExtra("callBackUrl", callBackUrl);
			intent.putExtra("landscape", rotate);
			this.activity.startActivityForResult(intent, 100);
		}
	}
}

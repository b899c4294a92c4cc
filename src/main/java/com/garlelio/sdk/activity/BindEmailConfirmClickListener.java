/*
 * Handles the confirm button of the bind-email dialog built by BindEmailSubmitClickListener, and
 * sends the address it was given together with a hashed password.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.CryptogramUtil;

final class BindEmailConfirmClickListener implements OnClickListener {
	
	final BindEmailSubmitClickListener owner;

	/**
	 * The address as validated and trimmed at submit time; the text field is not read again here.
	 */
	final String email;
	
	BindEmailConfirmClickListener(BindEmailSubmitClickListener paramClickListener, String email) {
		owner = paramClickListener;
		this.email = email;
	}

	/**
	 * Sends the confirmed address; the password is the one checked on CGBindEmailPwdActivity.
	 */
	@Override
	public final void onClick(View paramView) {
		// The user id comes from the activity's userInfo, and the password from that activity's
		// intent extra, MD5-hashed before it is sent.
		TorveRiaSDK.getInstance().getUserManager().bindEmail(owner.activity.userInfo.getUserId(), CryptogramUtil.encryptMD5(owner.activity.getIntent().getStringExtra("password")), email);
	}
}

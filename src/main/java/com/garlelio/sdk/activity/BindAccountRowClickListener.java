/*
 * Launches the email-binding password screen, then finishes the account center so that it leaves
 * the back stack.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

/**
 * 账户中心 - 进入绑定邮箱
 */
final class BindAccountRowClickListener implements View.OnClickListener {

	final CGAccountManageActivity activity;

	BindAccountRowClickListener(CGAccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, CGBindEmailPwdActivity.class));
		activity.finish();
	}
}

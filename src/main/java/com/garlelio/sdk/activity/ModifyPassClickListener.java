/*
 * Opens the change-password screen and finishes the account center behind it, like the other
 * account-center row listeners.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

/**
 * 账户中心 - 进入修改密码
 */
final class ModifyPassClickListener implements View.OnClickListener {

	final CGAccountManageActivity activity;

	ModifyPassClickListener(CGAccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, CGModifyPwdActivity.class));
		activity.finish();
	}
}

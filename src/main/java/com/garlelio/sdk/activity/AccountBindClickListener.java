/*
 * Validates the account-binding form on CGAccountManageActivity. Only when every check passes does
 * it show the activity's progress dialog and ask the SDK's user manager to bind the entered name
 * and password to the current user id. Each failed check shows one toast and returns, so only the
 * first problem is reported. The trimmed password is written to the activity's pendingPassword
 * field before any check runs, and it stays there even when a later check fails.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.ResourceUtil;

final class AccountBindClickListener implements View.OnClickListener {
	final CGAccountManageActivity activity;

	AccountBindClickListener(CGAccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String name = this.activity.bindNameEt.getText().toString().trim();
		this.activity.pendingPassword = this.activity.bindPwdEt.getText().toString().trim();
		final String confirm = this.activity.bindConfirmPwdEt.getText().toString().trim();
		
		// The user id is read from the activity's userInfo before validation, whatever the outcome
		// of the checks.
		int userId = this.activity.userInfo.getUserId();
		if (name.equals("")) {
			Toast.makeText(this.activity,
					ResourceUtil.getStringId(this.activity, "error_002_account_empty") , Toast.LENGTH_SHORT).show();
		
			return;
		}
		// Names are trimmed first, so "  abc " counts as three characters and is rejected here.
		if (name.length() < 4) {
			Toast.makeText(this.activity,
					ResourceUtil.getStringId(this.activity, "error_004_account_length") , Toast.LENGTH_SHORT).show();
		
			return;
	    }
		if (this.activity.pendingPassword.equals("")) {
			Toast.makeText(this.activity,
					ResourceUtil.getStringId(this.activity, "error_003_password_empty") , Toast.LENGTH_SHORT).show();
			return;
		}
		if (this.activity.pendingPassword.length() < 6) {
			Toast.makeText(this.activity,
					ResourceUtil.getStringId(this.activity, "error_005_password_length") , Toast.LENGTH_SHORT).show();
		
			return;
		}
		// The confirmation passes through the same empty and length checks, with the same
		// messages, as the password itself.
		if (confirm.equals("")) {
			Toast.makeText(this.activity,
					ResourceUtil.getStringId(this.activity, "error_003_password_empty") , Toast.LENGTH_SHORT).show();
			
			return;
		}
		if (confirm.length() < 6) {
			Toast.makeText(this.activity,
					ResourceUtil.getStringId(this.activity, "error_005_password_length")  , Toast.LENGTH_SHORT).show();
			return;
		}
		// Both values are compared after trimming, so a trailing space typed in only one field
		// still matches.
		if (!this.activity.pendingPassword.equals(confirm)) {
			Toast.makeText(this.activity,
					ResourceUtil.getStringId(this.activity, "error_006_two_password_unlike") , Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The bind request carries the value CryptogramUtil.encryptMD5 returns for the password,
		// not the typed text, plus an empty final argument.
		this.activity.showMPdDialog();
		TorveRiaSDK
				.getInstance()
				.getUserManager()
				.bindAccount(userId, name,
						CryptogramUtil.encryptMD5(this.activity.pendingPassword), "");
	}
}

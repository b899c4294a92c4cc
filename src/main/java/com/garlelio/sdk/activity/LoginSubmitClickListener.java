/*
 * Validates the login form and, when it passes and the network is up, hands the credentials to
 * LoginProgressActivity and finishes the login screen. Checks run in order and stop at the first
 * failure with a single toast. The trimmed password is stored in the activity's mPassword and sent
 * unchanged in the "password" extra.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

final class LoginSubmitClickListener implements View.OnClickListener {
	final CGLoginActivity activity;

	LoginSubmitClickListener(CGLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String name = this.activity.vLoginUserNameEt.getText().toString().trim();
		this.activity.mPassword = this.activity.vLoginPasswordEt.getText().toString()
				.trim();
		if (name.equals("")) {
			Toast.makeText(
					this.activity,
					ResourceUtil.getStringId(this.activity,
							"ui_bind_account_input_account"), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Trimmed names of 4 to 50 characters pass; "abc" (3 characters) and a 51-character name
		// get the same message.
		if ((name.length() > 50) || (name.length() < 4)) {
			Toast.makeText(
					this.activity,
					ResourceUtil.getStringId(this.activity,
							"error_004_account_length"), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (this.activity.mPassword.equals("")) {
			Toast.makeText(
					this.activity,
					ResourceUtil.getStringId(this.activity,
							"error_003_password_empty"), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (this.activity.mPassword.length() < 6) {
			Toast.makeText(
					this.activity,
					ResourceUtil.getStringId(this.activity,
							"error_005_password_length"), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (!NetWorkUtil.isNetworkConnect(this.activity)) {
			Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "error_net_not_connected"),
					Toast.LENGTH_SHORT).show();
			return;
		}

		int accountType = 0;

		// accountType becomes 1 when StringUtil.emailFormat accepts the name and stays 0
		// otherwise.
		if (StringUtil.emailFormat(name))
			accountType = 1;
		else {
			accountType = 0;
		}

		Intent intent = new Intent(this.activity, LoginProgressActivity.class);

		intent.putExtra("userType", 1);
		intent.putExtra("accountType", accountType);
		intent.putExtra("password", this.activity.mPassword);
		intent.putExtra("userName", name);
		intent.putExtra("nickName", "");
		intent.putExtra("email", "");
		// isAutoLogin is put as a String, so the receiver must read it with getStringExtra;
		// reading it as a boolean returns the default instead.
		intent.putExtra("isAutoLogin", "false");

		this.activity.startActivity(intent);
		this.activity.finish();
	}
}

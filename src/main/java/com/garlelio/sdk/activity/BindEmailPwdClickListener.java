/*
 * Checks that the trimmed password on CGBindEmailPwdActivity is not empty, then passes it to the
 * user manager's vertifyPwd. The call takes the current user id from the SDK's user manager and
 * the value CryptogramUtil.encryptMD5 returns for the password.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.ResourceUtil;

final class BindEmailPwdClickListener implements View.OnClickListener {
	final CGBindEmailPwdActivity activity;

	BindEmailPwdClickListener(CGBindEmailPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String password = this.activity.passwordEt.getText().toString().trim();
		if (password.equals("")) {
			Toast.makeText(
					this.activity,
					ResourceUtil.getStringId(this.activity,
							"ui_login_input_password"), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// No progress dialog is shown before this request.
		TorveRiaSDK.getInstance().getUserManager()
				.vertifyPwd(TorveRiaSDK.getInstance().getUserManager()
						.getUserInfo().getUserId(), CryptogramUtil.encryptMD5(password));
	}
}

/*
 * Validates the account name typed on the forgot-password screen. It shows a toast for a blank
 * name or one shorter than 4 characters. Otherwise it shows the progress dialog and asks the user
 * manager to start password recovery for that name.
 */
package com.garlelio.sdk.fragement;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

final class ForgetPwdSubmitListener implements View.OnClickListener {

	final CGForgetPwdragement forgetPwdFragment;

	ForgetPwdSubmitListener(
			final CGForgetPwdragement cgForgetPasswordFragment) {
		this.forgetPwdFragment = cgForgetPasswordFragment;
	}

	@Override
	public final void onClick(View v) {
		String userName = forgetPwdFragment.usernameEdit.getText().toString()
				.trim();
		// The name is trimmed first, so input made only of spaces counts as blank.
		if (userName.equals("")) {
			Toast.makeText(
					forgetPwdFragment.forgetActivity,
					ResourceUtil.getStringId(forgetPwdFragment.forgetActivity,
							"ui_login_input_account"), Toast.LENGTH_SHORT)
					.show();
		} else if (userName.length() < 4) {
			// The length check counts trimmed characters: "abc" is rejected, while "abcd" is
			// accepted.
			Toast.makeText(
					forgetPwdFragment.forgetActivity,
					ResourceUtil.getStringId(forgetPwdFragment.forgetActivity,
							"error_004_account_length"), Toast.LENGTH_SHORT)
					.show();
		} else {
			// The progress dialog is shown before the request is issued.
			forgetPwdFragment.forgetActivity.showMPdDialog();
			TorveRiaSDK.getInstance().getUserManager()
					.forgetPwd(userName);
		}

	}
}

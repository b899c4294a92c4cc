/*
 * Handles the password check before email binding: the progress dialog always closes, what 1 shows
 * a wrong-password toast, and every other code shows arg1 as a string resource id.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * 绑定邮箱前验证密码Handler
 */
final class PasswordResultHandler extends Handler {

	final CGBindEmailPwdActivity activity;

	PasswordResultHandler(CGBindEmailPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.dismissMPdDialog();
		switch (msg.what) {
			case 1: {
				Toast.makeText(activity,
						ResourceUtil.getStringId(activity, "hint_password_error"),
						Toast.LENGTH_SHORT).show();
				break;
			}

			default: {
				Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}

/*
 * Receives the bind-email result on the Handler's thread, closes the progress dialog, and reports
 * success with a dialog or failure with a toast.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

/**
 * 绑定邮箱Handler
 */
final class BindEmailResultHandler extends Handler {

	final CGBindEmailConfirmActivity activity;

	BindEmailResultHandler(CGBindEmailConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Runs before the switch, so the progress dialog closes on every outcome.
		activity.dismissMPdDialog();
		switch (msg.what) {
			case 0: {
				// Skipped while the activity is finishing, so no dialog is attached to a closing
				// window; the confirm button hands control to ModifyPwdAccountClickListener.
				if (!activity.isFinishing()) {
					new AlertDialog(activity)
							.builder()
							.setTitle(
									activity.getString(ResourceUtil
											.getStringId(activity,
													"hint_bind_email_success")))
							.setMsg(
									activity.getString(ResourceUtil
											.getStringId(activity,
													"hint_bind_email_success")))
							.setNegativeButton(
									activity.getString(ResourceUtil
											.getStringId(activity,
													"alert_button_confirm")),
									new ModifyPwdAccountClickListener(activity)).show();
				}
				break;
			}

			case 1: {
				Toast.makeText(activity,
						ResourceUtil.getStringId(activity, "hint_bind_email_fail"),
						Toast.LENGTH_SHORT).show();
				break;
			}

			default: {
				// Any other what value treats arg1 as a string resource id, through the Toast
				// overload that takes an int.
				Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}

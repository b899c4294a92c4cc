/*
 * Validates the address typed into bindEmailEt and asks the user to confirm it before binding.
 * Empty or malformed input stops at a toast. A valid address opens a two-button dialog: its
 * confirm listener receives the trimmed address, and its cancel listener receives this listener.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;
import com.garlelio.sdk.widget.AlertDialog;

final class BindEmailSubmitClickListener implements OnClickListener {
	/**
	 * Shared with the confirm listener, which reaches it through its owner field.
	 */
	final CGBindEmailConfirmActivity activity;
	
	BindEmailSubmitClickListener(
			CGBindEmailConfirmActivity paramCGBindEmailConfirmActivity) {
		activity = paramCGBindEmailConfirmActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Trimmed once here; the dialog message reads and trims the field again in the same call,
		// so the two texts match.
		String email = activity.bindEmailEt.getText().toString().trim();
		// Input is trimmed, so a whitespace-only entry counts as empty and only shows the
		// input-email toast.
		if (email.equals("")) {
			Toast.makeText(
					activity,
					ResourceUtil.getStringId(activity, "ui_bind_email_input_email"),
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Only a well-formed address reaches the confirm dialog, which shows it inside 【】;
			// confirm passes email to BindEmailConfirmClickListener, and cancel does nothing.
			if (!StringUtil.emailFormat(email)) {
				// The format check runs only on non-empty input, so each kind of bad input gets
				// its own toast.
				Toast.makeText(
						activity,
						ResourceUtil.getStringId(activity,
								"error_001_not_email"), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// 确认要绑定的邮箱
			new AlertDialog(activity)
					.builder()
					.setTitle(
							activity.getString(ResourceUtil.getStringId(activity,
									"ui_bind_email_title")))
					.setMsg(
							activity.getString(ResourceUtil.getStringId(activity,
									"details_submit_bind_email_1"))
									+ "【"
									+ activity.bindEmailEt.getText()
											.toString().trim() + "】"
									+ activity.getString(ResourceUtil.getStringId(activity,
											"details_submit_bind_email_2")))
					.setPositiveButton(
							activity.getString(ResourceUtil.getStringId(activity,
									"alert_button_confirm")), new BindEmailConfirmClickListener(this,email))
					.setNegativeButton(activity.getString(ResourceUtil.getStringId(activity,
									"alert_button_cancel")),
							new BindEmailCancelClickListener(this)).show();
		}
	}
}

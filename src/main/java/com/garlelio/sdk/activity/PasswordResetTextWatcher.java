/*
 * Clears the login password field on every change to the watched text; the before and after
 * callbacks do nothing. If it watches the name field, code that fills both fields must set the
 * name first, as DeleteHistoryUserClickListener does.
 */
package com.garlelio.sdk.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordResetTextWatcher implements TextWatcher {

	final CGLoginActivity activity;

	PasswordResetTextWatcher(CGLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		this.activity.vLoginPasswordEt.setText("");
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}

/*
 * Hides the soft keyboard on the forgot-password screen when the attached view is clicked. It uses
 * the window token of whichever view in the activity currently has focus.
 */
package com.garlelio.sdk.fragement;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardClickListener implements View.OnClickListener {

	final CGForgetPwdragement forgetPwdFragment;

	HideKeyboardClickListener(
			final CGForgetPwdragement cgForgetPasswordFragment) {
		this.forgetPwdFragment = cgForgetPasswordFragment;
	}

	@Override
	public final void onClick(View v) {
		// With no focused view there is no window token to use, so the click does nothing.
		if (null != forgetPwdFragment.forgetActivity.getCurrentFocus()) {
			IBinder binder = forgetPwdFragment.forgetActivity.getCurrentFocus()
					.getWindowToken();
			InputMethodManager manager = (InputMethodManager) forgetPwdFragment.forgetActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED.
			manager.hideSoftInputFromWindow(binder,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}

/*
 * Wraps a caller's click listener so that a tap closes the dialog first and then passes the
 * clicked view on; the wrapped listener must not be null.
 */
package com.garlelio.sdk.widget;

import android.app.Dialog;
import android.view.View;

/**
 * Button of AlertDialog: closes the dialog, then runs the caller's listener.
 */
final class AlertDialogButtonClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final View.OnClickListener listener;

	AlertDialogButtonClickListener(Dialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		listener.onClick(v);
	}
}

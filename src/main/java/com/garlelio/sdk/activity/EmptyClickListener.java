package com.garlelio.sdk.activity;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

	final CGLoginActivity activity;

	EmptyClickListener(CGLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}
}

/*
 * Selects the find-account tab: it highlights its own label, resets the password label to white
 * with black text, and shows a new account-recovery fragment.
 */
package com.garlelio.sdk.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.garlelio.sdk.fragement.CGForgetAcountFragement;

/**
 * 找回账号标签点击事件
 */
final class ForgetAccountClickListener implements OnClickListener {

	final CGForgetFragmentActivity activity;

	final TextView accountTv;

	final TextView pwdTv;

	ForgetAccountClickListener(CGForgetFragmentActivity activity, TextView accountTv, TextView pwdTv) {
		this.activity = activity;
		this.accountTv = accountTv;
		this.pwdTv = pwdTv;
	}

	@Override
	public final void onClick(View paramView) {
		accountTv.setBackgroundColor(Color.parseColor("#36b7f3"));
		pwdTv.setBackgroundColor(Color.WHITE);
		accountTv.setTextColor(Color.WHITE);
		pwdTv.setTextColor(Color.BLACK);

		// A new fragment instance is made on every tap, so the tab starts fresh each time it is
		// chosen.
		activity.showFragment(new CGForgetAcountFragement());
	}
}

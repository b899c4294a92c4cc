/*
 * Mirrors ForgetAccountClickListener for the password tab: the same two labels get the opposite
 * colors, and a new password-recovery fragment is shown.
 */
package com.garlelio.sdk.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.garlelio.sdk.fragement.CGForgetPwdragement;

/**
 * 找回密码标签点击事件
 */
final class ForgetPwdTabClickListener implements OnClickListener {

	final CGForgetFragmentActivity activity;

	final TextView accountTv;

	final TextView pwdTv;

	ForgetPwdTabClickListener(CGForgetFragmentActivity activity, TextView accountTv, TextView pwdTv) {
		this.activity = activity;
		this.accountTv = accountTv;
		this.pwdTv = pwdTv;
	}

	@Override
	public final void onClick(View paramView) {
		// Both tab listeners set all four colors, so either tab fully replaces the other's look,
		// whichever was shown before.
		pwdTv.setBackgroundColor(Color.parseColor("#36b7f3"));
		accountTv.setBackgroundColor(Color.WHITE);
		pwdTv.setTextColor(Color.WHITE);
		accountTv.setTextColor(Color.BLACK);

		activity.showFragment(new CGForgetPwdragement());
	}
}

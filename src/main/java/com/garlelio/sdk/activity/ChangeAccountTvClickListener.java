/*
 * Shows a warning dialog before a guest switches accounts. Confirming reuses
 * ChangeAccountRowClickListener for the switch itself, while cancel gets EmptyClickListener.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

/**
 * 账户中心 - 游客切换账户：先提示游客账户会丢失
 */
final class ChangeAccountTvClickListener implements View.OnClickListener {

	/**
	 * Passed on to both button listeners, so they act on this same activity.
	 */
	final CGAccountManageActivity activity;

	ChangeAccountTvClickListener(CGAccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new AlertDialog(activity)
				.builder()
				.setTitle(activity.getString(ResourceUtil.getStringId(activity, "hint_hint")))
				.setMsg(activity.getString(ResourceUtil.getStringId(activity, "details_tourist_switch_account")))
				.setPositiveButton(activity.getString(ResourceUtil.getStringId(activity, "alert_button_confirm_switch")),
						new ChangeAccountRowClickListener(activity))
				.setNegativeButton(activity.getString(ResourceUtil.getStringId(activity, "alert_button_cancel_switch")),
						new EmptyClickListener(activity)).show();
	}
}

/*
 * Finishes the account center, marks the game bar as logged out, and then tells the game through
 * its callbacks that the account is being switched.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

/**
 * 账户中心 - 切换账户：关闭界面并通知游戏
 */
final class ChangeAccountRowClickListener implements View.OnClickListener {

	final CGAccountManageActivity activity;

	ChangeAccountRowClickListener(CGAccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		TorveRiaSDK.getInstance().getGameBarManager().setLogin(false);
		TorveRiaSDK.gameCallbacks.onSwitchAccount();
	}
}

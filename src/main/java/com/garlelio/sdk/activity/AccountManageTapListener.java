/*
 * On tap, opens CGAccountManageActivity using the owner handler's activity as context and finishes
 * that activity afterwards, removing it from the back stack.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class AccountManageTapListener implements OnClickListener{
	
	final AccountManageHandler owner;
	
	AccountManageTapListener(AccountManageHandler handler) {
		owner = handler;
	}

	@Override
	public final void onClick(View paramView) {
		owner.activity.startActivity(new Intent(owner.activity,
				CGAccountManageActivity.class));
		owner.activity.finish();
	}

}

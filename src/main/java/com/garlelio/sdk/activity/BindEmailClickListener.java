/*
 * Asks the user manager to bind an e-mail to the current account. It sends the user id, the MD5 of
 * the activity's pendingPassword and the trimmed text of bindNameEt.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.CryptogramUtil;

final class BindEmailClickListener implements View.OnClickListener {
   final AccountManageHandler holder;

   BindEmailClickListener(AccountManageHandler holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      TorveRiaSDK.getInstance().getUserManager().bindEmail(this.holder.activity.userInfo.getUserId(), CryptogramUtil.encryptMD5(this.holder.activity.pendingPassword), this.holder.activity.bindNameEt.getText().toString().trim());
   }
}

/*
 * "Yes" button of the post-register bind offer, which binds the newly registered user name as the
 * account's e-mail.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.CryptogramUtil;

final class RegisterBindYesClick implements View.OnClickListener {
   final RegisterResultHandler handler;

   RegisterBindYesClick(RegisterResultHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void onClick(View view) {
      UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
      // The hash comes from confirmPasswordField, which RegisterSubmitClick submits only when it
      // equals the password field.
      TorveRiaSDK.getInstance().getUserManager().bindEmail(userInfo.getUserId(), CryptogramUtil.encryptMD5(this.handler.activity.confirmPasswordField.getText().toString().trim()), userInfo.getUserName());
   }
}

/*
 * Confirm button of the bind-success dialog built by RegisterResultHandler. It closes the register
 * screen, shows the game bar again and passes the current user to the game's onLogin callback.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class BindEmailConfirmClick implements View.OnClickListener {
   final RegisterResultHandler handler;

   BindEmailConfirmClick(RegisterResultHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void onClick(View view) {
      this.handler.activity.finish();
      TorveRiaSDK.getInstance().getGameBarManager().show();
      TorveRiaSDK.gameCallbacks.onLogin(TorveRiaSDK.getInstance().getUserManager().getUserInfo());
   }
}

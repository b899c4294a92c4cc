/*
 * Close button of the payment screen. It finishes it, passes true to the game's onCloseSdkWindow
 * callback and brings the game bar back.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class PlatformPayCloseClick implements View.OnClickListener {
   final CGPlatformPayFragmentActivity activity;

   PlatformPayCloseClick(CGPlatformPayFragmentActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
      TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
      TorveRiaSDK.getInstance().getGameBarManager().show();
   }
}

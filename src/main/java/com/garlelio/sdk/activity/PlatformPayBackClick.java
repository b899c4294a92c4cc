/*
 * Back button of the payment screen, which goes back one level: from a channel's own layout to the
 * method grid, or out of the screen.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class PlatformPayBackClick implements View.OnClickListener {
   final CGPlatformPayFragmentActivity activity;

   PlatformPayBackClick(CGPlatformPayFragmentActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // A non-zero showMethod means channelApiLayout is showing, so the grid is shown again
      // instead of closing.
      if (this.activity.showMethod != 0) {
         this.activity.payMethodGrid.setVisibility(View.VISIBLE);
         this.activity.channelApiLayout.setVisibility(View.GONE);
         CGPlatformPayFragmentActivity.resetShowMethod(this.activity);
      } else {
         // At the top level this closes the screen the same way PlatformPayCloseClick does.
         this.activity.finish();
         TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
         TorveRiaSDK.getInstance().getGameBarManager().show();
      }

   }
}

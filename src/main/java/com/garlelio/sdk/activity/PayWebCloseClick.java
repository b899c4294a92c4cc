/*
 * Close button of the payment web page. Like PayWebBackClick, it queries the order status when
 * payParam is set; otherwise it shows the game bar again and finishes, rather than opening the pay
 * center.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class PayWebCloseClick implements View.OnClickListener {
   final CGPayWebActivity activity;

   PayWebCloseClick(CGPayWebActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if (this.activity.payParam != null) {
         this.activity.showMPdDialog();
         TorveRiaSDK.getInstance().getOrderManager().getOrderStatu(this.activity.payParam.getGameOrderId());
      } else {
         TorveRiaSDK.getInstance().getGameBarManager().show();
         this.activity.finish();
      }

   }
}

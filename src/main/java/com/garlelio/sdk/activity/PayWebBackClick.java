/*
 * Back button of the payment web page. With payParam set, it shows the progress dialog and queries
 * the status of that game order id. Without it, it returns to the pay center and finishes.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class PayWebBackClick implements View.OnClickListener {
   final CGPayWebActivity activity;

   PayWebBackClick(CGPayWebActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if (this.activity.payParam != null) {
         this.activity.showMPdDialog();
         TorveRiaSDK.getInstance().getOrderManager().getOrderStatu(this.activity.payParam.getGameOrderId());
      } else {
         Intent intent = new Intent(this.activity, CGPayCenterFragmentActivity.class);
         this.activity.startActivity(intent);
         this.activity.finish();
      }

   }
}

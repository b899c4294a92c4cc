/*
 * Confirm button of the charge-failure dialog. It opens CGPlatformPayFragmentActivity from the
 * host activity with the same coin and order data, then finishes the host.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ChargeFailConfirmClick implements View.OnClickListener {
   final SelectChargeResultHandler handler;

   ChargeFailConfirmClick(SelectChargeResultHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.handler.activity.hostActivity, CGPlatformPayFragmentActivity.class);
      Bundle bundle = new Bundle();
      // Both beans are passed under the keys the payment screen reads, serverBean and gameBean.
      bundle.putSerializable("serverBean", this.handler.activity.platformCoinMsg);
      bundle.putSerializable("gameBean", this.handler.activity.payParam);
      intent.putExtras(bundle);
      this.handler.activity.hostActivity.startActivity(intent);
      this.handler.activity.hostActivity.finish();
   }
}

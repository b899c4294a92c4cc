/*
 * Negative-button listener for the charge-failure dialog in SelectChargeResultHandler; it keeps
 * the handler but onClick uses nothing from it.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class ChargeFailCancelClick implements View.OnClickListener {
   final SelectChargeResultHandler handler;

   ChargeFailCancelClick(SelectChargeResultHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void onClick(View view) {
      // Nothing to do on cancel.
   }
}

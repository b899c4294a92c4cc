package com.garlelio.sdk.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Closes a dialog when the back key is pressed.
 */
final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
   final SuperActivity activity;

   DialogBackKeyListener(SuperActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         dialog.dismiss();
      }

      // Returning false leaves the key event unconsumed, so it still reaches the dialog's default
      // handling.
      return false;
   }
}

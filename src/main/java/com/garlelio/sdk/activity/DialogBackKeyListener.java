package com.garlelio.sdk.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
   final SuperActivity activity;

   DialogBackKeyListener(SuperActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      if (4 == keyCode) {
         dialog.dismiss();
      }

      return false;
   }
}

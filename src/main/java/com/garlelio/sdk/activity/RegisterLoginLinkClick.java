/*
 * Link on the register screen that finishes the current activity and opens CGLoginActivity in its
 * place.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class RegisterLoginLinkClick implements View.OnClickListener {
   final Activity activity;

   RegisterLoginLinkClick(Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
      Intent intent = new Intent(this.activity, CGLoginActivity.class);
      this.activity.startActivity(intent);
      this.activity.finish();
   }
}

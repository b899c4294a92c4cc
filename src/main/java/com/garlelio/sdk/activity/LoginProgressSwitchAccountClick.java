/*
 * Lets the user leave the login in progress: the progress is stopped first, the login screen is
 * started, and the progress activity then finishes so that back does not return to it.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class LoginProgressSwitchAccountClick implements View.OnClickListener {
   final LoginProgressActivity activity;

   LoginProgressSwitchAccountClick(LoginProgressActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.stopLoginProgress();
      Intent intent = new Intent(this.activity, CGLoginActivity.class);
      this.activity.startActivity(intent);
      this.activity.finish();
   }
}

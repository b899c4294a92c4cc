/*
 * Handles register and bind-email replies for CGRegisterActivity. what 0 covers success, split by
 * arg1 into three cases. what 1 is a register failure, and any other what shows a toast from a
 * resource id.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

final class RegisterResultHandler extends Handler {
   final CGRegisterActivity activity;

   RegisterResultHandler(CGRegisterActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      // Each reply ends a request, so the progress dialog shown by RegisterSubmitClick is closed
      // first.
      this.activity.dismissMPdDialog();
      switch(message.what) {
      case 0:
         // With arg1 1, a dialog offers to bind the registered name as e-mail, and its Yes and No
         // buttons continue the flow.
         if (message.arg1 == 1) {
            // A dialog is not shown on an activity that is already finishing.
            if (!this.activity.isFinishing()) {
               (new AlertDialog(this.activity)).builder().setTitle(this.activity.getString(ResourceUtil.getStringId(this.activity, "hint_register_success"))).setMsg(this.activity.getString(ResourceUtil.getStringId(this.activity, "details_register_success_is_email_1")) + "【" + TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserName() + "】" + this.activity.getString(ResourceUtil.getStringId(this.activity, "details_register_success_is_email_2"))).setPositiveButton(this.activity.getString(ResourceUtil.getStringId(this.activity, "alert_button_yes")), new RegisterBindYesClick(this)).setNegativeButton(this.activity.getString(ResourceUtil.getStringId(this.activity, "alert_button_no")), new RegisterBindNoClick(this)).show();
            }
         } else if (message.arg1 == 0) {
            // arg1 0 finishes registration directly: the screen closes, the game bar returns and
            // the game gets onLogin.
            this.activity.finish();
            TorveRiaSDK.getInstance().getGameBarManager().show();
            TorveRiaSDK.gameCallbacks.onLogin(TorveRiaSDK.getInstance().getUserManager().getUserInfo());
            Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "hint_register_success"), Toast.LENGTH_SHORT).show();
         } else {
            (new AlertDialog(this.activity)).builder().setTitle(this.activity.getString(ResourceUtil.getStringId(this.activity, "hint_bind_email_success"))).setMsg(this.activity.getString(ResourceUtil.getStringId(this.activity, "hint_bind_email_success"))).setNegativeButton(this.activity.getString(ResourceUtil.getStringId(this.activity, "alert_button_confirm")), new BindEmailConfirmClick(this)).show();
         }
         break;
      case 1:
         // Code 3 means the account already exists; every other code shows the unknown-error text.
         if (message.arg1 == 3) {
            Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "error_101_acconut_already_exist"), Toast.LENGTH_SHORT).show();
         } else {
            Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "error_000_unknown_error"), Toast.LENGTH_SHORT).show();
         }
         break;
      default:
         // arg1 is used as a string resource id.
         Toast.makeText(this.activity, message.arg1, Toast.LENGTH_SHORT).show();
      }

   }
}

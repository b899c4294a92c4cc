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
      this.activity.dismissMPdDialog();
      switch(message.what) {
      case 0:
         if (message.arg1 == 1) {
            if (!this.activity.isFinishing()) {
               (new AlertDialog(this.activity)).builder().setTitle(this.activity.getString(ResourceUtil.getStringId(this.activity, "hint_register_success"))).setMsg((new StringBuilder(String.valueOf(this.activity.getString(ResourceUtil.getStringId(this.activity, "details_register_success_is_email_1"))))).append("【").append(TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserName()).append("】").append(this.activity.getString(ResourceUtil.getStringId(this.activity, "details_register_success_is_email_2"))).toString()).setPositiveButton(this.activity.getString(ResourceUtil.getStringId(this.activity, "alert_button_yes")), new RegisterBindYesClick(this)).setNegativeButton(this.activity.getString(ResourceUtil.getStringId(this.activity, "alert_button_no")), new RegisterBindNoClick(this)).show();
            }
         } else if (message.arg1 == 0) {
            this.activity.finish();
            TorveRiaSDK.getInstance().getGameBarManager().show();
            TorveRiaSDK.gameCallbacks.onLogin(TorveRiaSDK.getInstance().getUserManager().getUserInfo());
            Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "hint_register_success"), 0).show();
         } else {
            (new AlertDialog(this.activity)).builder().setTitle(this.activity.getString(ResourceUtil.getStringId(this.activity, "hint_bind_email_success"))).setMsg(this.activity.getString(ResourceUtil.getStringId(this.activity, "hint_bind_email_success"))).setNegativeButton(this.activity.getString(ResourceUtil.getStringId(this.activity, "alert_button_confirm")), new BindEmailConfirmClick(this)).show();
         }
         break;
      case 1:
         if (message.arg1 == 3) {
            Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "error_101_acconut_already_exist"), 0).show();
         } else {
            Toast.makeText(this.activity, ResourceUtil.getStringId(this.activity, "error_000_unknown_error"), 0).show();
         }
         break;
      default:
         Toast.makeText(this.activity, message.arg1, 0).show();
      }

   }
}

/*
 * Handles charge replies for SelectChargeTypeActivity. what gives success (0), failure (1) or a
 * toast, and arg1 tells which charge path the reply belongs to, 18 or 21. Any other arg1 does
 * nothing beyond closing the progress dialog.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;
import com.garlelio.sdk.util.WidgetUtil;
import com.garlelio.sdk.widget.AlertDialog;

final class SelectChargeResultHandler extends Handler {
   final SelectChargeTypeActivity activity;

   SelectChargeResultHandler(SelectChargeTypeActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      // Each reply ends a request, so the progress dialog is closed first.
      this.activity.dismissMPdDialog();
      switch(message.what) {
      case 0:
         UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
         // For path 18, tourists (user type 0) get mode 1 and other users get mode 0.
         if (message.arg1 == 18) {
            if (userInfo.getUserType() == 0) {
               WidgetUtil.showDialog("hint_order_success", "details_tourist_pay_success", "alert_button_now_go", "alert_button_return_game", 1, this.activity, this.activity.payParam);
            } else {
               WidgetUtil.showDialog("", "details_order_success", "alert_button_continue_pay", "alert_button_return_game", 0, this.activity, this.activity.payParam);
            }
         }

         // On a path-21 success, the host opens GGBuyByPlatformActivity with the coin and order
         // data, then finishes.
         if (message.arg1 == 21) {
            Intent intent = new Intent(this.activity.hostActivity, GGBuyByPlatformActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("serverBean", this.activity.platformCoinMsg);
            bundle.putSerializable("gameBean", this.activity.payParam);
            intent.putExtras(bundle);
            this.activity.hostActivity.startActivity(intent);
            this.activity.hostActivity.finish();
         }
         break;
      case 1:
         // On a path-21 failure, a two-button dialog appears: cancel does nothing, and confirm
         // reopens the payment screen through ChargeFailConfirmClick.
         if (message.arg1 == 21) {
            (new AlertDialog(this.activity)).builder().setTitle(this.activity.getString(ResourceUtil.getStringId(this.activity, "hint_pay_fail"))).setMsg(this.activity.getString(ResourceUtil.getStringId(this.activity, "detail_platform_less"))).setNegativeButton(this.activity.getString(ResourceUtil.getStringId(this.activity, "alert_button_cancel")), new ChargeFailCancelClick(this)).setPositiveButton(this.activity.getString(ResourceUtil.getStringId(this.activity, "alert_button_confirm")), new ChargeFailConfirmClick(this)).show();
         }

         if (message.arg1 == 18) {
            // On this path the failure code is in arg2, not arg1 as in the other pay handlers.
            WidgetUtil.showDialog("hint_order_fail", StringUtil.getMsgByCode(message.arg2), "alert_button_continue_pay", "alert_button_return_game", -1, this.activity, this.activity.payParam);
         }
         break;
      default:
         // arg2 is read as a string resource id.
         Toast.makeText(this.activity, message.arg2, Toast.LENGTH_SHORT).show();
      }

   }
}

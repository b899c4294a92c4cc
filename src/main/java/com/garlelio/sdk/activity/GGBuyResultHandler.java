/*
 * Handles platform-coin payment replies for GGBuyByPlatformActivity. It mirrors
 * CGPlatformPayHandler's success and failure dialogs, adds a what-4 case, and shows everything on
 * the host activity held in activity.activity.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.StringUtil;
import com.garlelio.sdk.util.WidgetUtil;

final class GGBuyResultHandler extends Handler {
   final GGBuyByPlatformActivity activity;

   GGBuyResultHandler(GGBuyByPlatformActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      // Every reply ends a request, so the progress dialog opened by GGBuyPayClick is closed
      // first.
      this.activity.dismissMPdDialog();
      switch(message.what) {
      case 0:
         // User type 0 gets the tourist success wording with dialog mode 1; all other users get
         // mode 0.
         if (TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserType() == 0) {
            WidgetUtil.showDialog("hint_order_success", "details_tourist_pay_success", "alert_button_now_go", "alert_button_return_game", 1, this.activity.activity, this.activity.payParam);
         } else {
            WidgetUtil.showDialog("hint_order_success", "details_order_success", "alert_button_continue_pay", "alert_button_return_game", 0, this.activity.activity, this.activity.payParam);
         }
         break;
      case 1:
         // The failure text comes from the code in arg1, shown with dialog mode -1.
         WidgetUtil.showDialog("hint_order_fail", StringUtil.getMsgByCode(message.arg1), "alert_button_continue_pay", "alert_button_return_game", -1, this.activity.activity, this.activity.payParam);
         break;
      case 4:
         // what 4 shows the detail_platform_less dialog with mode 2 and its own buttons.
         WidgetUtil.showDialog("hint_order_fail", "detail_platform_less", "alert_button_rightnow", "alert_button_return_game", 2, this.activity.activity, this.activity.payParam);
         break;
      default:
         // arg2 is read as a string resource id.
         Toast.makeText(this.activity.activity, message.arg2, Toast.LENGTH_SHORT).show();
      }

   }
}

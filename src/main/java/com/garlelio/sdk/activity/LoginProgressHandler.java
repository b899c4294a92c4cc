/*
 * Drives the login progress screen. Login results (what 0, 1, 2) and the end of the minimum
 * display time (any other what) set flags on LoginProgressActivity and then queue a -1. The -1
 * step alone makes the decision, so the login completes only after both the minimum time is over
 * and a result is known, whichever comes last.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.AdInfo;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Date;

final class LoginProgressHandler extends Handler {
   final LoginProgressActivity activity;

   LoginProgressHandler(LoginProgressActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case -1:
         // the 2 s end and the result may both have queued a -1: the first one ends the login
         this.activity.mHandler.removeMessages(-1);
         // Before the minimum time ends, this step only marks the game bar as logged out and
         // waits; the timer's own later -1 runs the check again. An abandoned login also stops
         // here.
         if (!this.activity.minShowTimeOver || this.activity.loginAbandoned) {
            TorveRiaSDK.getInstance().getGameBarManager().setLogin(false);
            return;
         }

         // On success the screen closes before the game is told, so onLogin and the following
         // views appear over the game.
         if (this.activity.loginSucceeded) {
            this.activity.finish();
            UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
            TorveRiaSDK.gameCallbacks.onLogin(userInfo);
            AdInfo adInfo = TorveRiaSDK.getInstance().getConfigManager().getAdInfo();
            TorveRiaSDK.getInstance().getLoginSuccessView().show();
            TorveRiaSDK.getInstance().getGameBarManager().setLogin(true);
            TorveRiaSDK.getInstance().getGameBarManager().show();
            // The login ad is shown unless it was already shown today for this user
            String shownToday = this.activity.getSharedPreferences("footbalth_account", Activity.MODE_PRIVATE).getString("isToday", "");
            // The key is the day formatted as yyyy-MM-dd followed by the user id, so a stored
            // value from another day or another user never matches.
            String todayKey = DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd") + userInfo.getUserId();
            if (adInfo != null && !shownToday.equals(todayKey)) {
               adInfo.setShow(true);
            } else if (adInfo != null) {
               adInfo.setShow(false);
            }

            // The ad screen opens only when an ad exists, its login flag is set, and it was not
            // found shown today.
            if (adInfo != null && adInfo.isHasLogin() && adInfo.isShow()) {
               Intent intent = new Intent(this.activity, CGLoginPauseActivity.class);
               this.activity.startActivity(intent);
            }
         }

         if (this.activity.loginFailed) {
            TorveRiaSDK.getInstance().getGameBarManager().setLogin(false);
            TorveRiaSDK.getInstance().showLogin();
            this.activity.finish();
            return;
         }
         // If neither flag is set, no result has arrived yet, and the result's own -1 will finish
         // the login later.
         break;
      case 0:
         // The flags are set before -1 is queued so that the decision step sees the result.
         this.activity.loginSucceeded = true;
         this.activity.loginFailed = false;
         this.activity.mHandler.sendEmptyMessage(-1);
         return;
      case 1:
         this.activity.loginSucceeded = false;
         this.activity.loginFailed = true;
         this.activity.mHandler.sendEmptyMessage(-1);
         int messageId;
         // Error 102 gets the wrong-password text, and every other code falls back to the
         // unknown-error text.
         if (message.arg1 == 102) {
            messageId = ResourceUtil.getStringId(this.activity, "error_102_account_password_error");
         } else {
            messageId = ResourceUtil.getStringId(this.activity, "error_000_unknown_error");
         }

         Toast.makeText(this.activity, messageId, Toast.LENGTH_SHORT).show();
         return;
      case 2:
         this.activity.loginSucceeded = false;
         this.activity.loginFailed = true;
         // In this case arg1 is itself a string resource id, not an error code.
         Toast.makeText(this.activity, message.arg1, Toast.LENGTH_SHORT).show();
         this.activity.mHandler.sendEmptyMessage(-1);
         return;
      default:
         // Any other what marks the minimum display time as over, then queues -1 so that a result
         // already waiting is acted on.
         this.activity.endMinShowTime();
         this.activity.mHandler.sendEmptyMessage(-1);
         return;
      }

   }
}

/*
 * Pay button of GGBuyByPlatformActivity. When serverCoinBean reports code 200, the order is paid
 * with platform coins. Otherwise the user is sent to CGPlatformPayFragmentActivity to choose
 * another channel.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;

final class GGBuyPayClick implements View.OnClickListener {
   final GGBuyByPlatformActivity activity;

   GGBuyPayClick(GGBuyByPlatformActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if (this.activity.serverCoinBean.getCode() == 200) {
         // The progress dialog stays up until the reply's handler closes it.
         this.activity.showMPdDialog();
         UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
         TorveRiaSDK.getInstance().getOrderManager().platformCoinPay(userInfo.getUserId(), this.activity.payParam, this.activity.serverCoinBean.getProductCoin(), this.activity.payParam.getProductId(), 10, -1);
      } else {
         Intent intent = new Intent(this.activity.activity, CGPlatformPayFragmentActivity.class);
         Bundle bundle = new Bundle();
         // Only gameBean is passed here, with no serverBean. The launching activity is then
         // finished so that back does not return to this screen.
         bundle.putSerializable("gameBean", this.activity.payParam);
         intent.putExtras(bundle);
         this.activity.activity.startActivity(intent);
         this.activity.activity.finish();
      }

   }
}

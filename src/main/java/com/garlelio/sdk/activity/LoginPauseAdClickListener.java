/*
 * Records the do-not-show choice of the login pause screen in the footbalth_account preferences
 * and sets the ad flag held by the config manager to match.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.DateUtil;

import java.util.Date;

/**
 * 选择"关闭广告"
 */
final class LoginPauseAdClickListener implements View.OnClickListener {

    final CGLoginPauseActivity activity;

    LoginPauseAdClickListener(CGLoginPauseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences settings = activity.getSharedPreferences(
                "footbalth_account", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // When the box is checked, isToday holds today's date as yyyy-MM-dd followed directly by
        // the user id with no separator, and the ad is hidden. When unchecked, the value is
        // cleared to an empty string and the ad is shown again.
        if (activity.notShowCheckBox.isChecked()) {
            editor.putString(
                    "isToday",
                    DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd")
                            + TorveRiaSDK.getInstance().getUserManager()
                            .getUserInfo().getUserId());
            TorveRiaSDK.getInstance().getConfigManager().getAdInfo()
                    .setShow(false);
        } else {
            editor.putString("isToday", "");
            TorveRiaSDK.getInstance().getConfigManager().getAdInfo()
                    .setShow(true);
        }
        // commit writes synchronously, so the value is stored before the click returns.
        editor.commit();
    }
}

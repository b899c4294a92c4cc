/*
 * Leaves the current screen for CGAccountManageActivity. The caller is finished after the start,
 * so the account screen replaces it rather than stacking on top.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ModifyPwdAccountClickListener implements View.OnClickListener {

    final Activity activity;

    ModifyPwdAccountClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity,
                CGAccountManageActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}

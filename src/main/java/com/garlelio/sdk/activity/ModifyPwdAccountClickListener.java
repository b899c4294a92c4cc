package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class ModifyPwdAccountClickListener implements View.OnClickListener {

    final CGModifyPwdActivity activity;

    ModifyPwdAccountClickListener(CGModifyPwdActivity activity) {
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

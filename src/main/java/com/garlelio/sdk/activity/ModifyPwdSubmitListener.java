/*
 * Validates the password change form. Only when every check passes does it show the progress
 * dialog and ask the user manager to change the password, sending MD5 digests of the current and
 * new values together with the user id. Each failed check shows one toast and stops, and
 * ModifyPwdHandler dismisses the progress dialog on every message it gets.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 修改密码 - 提交按钮事件
 */
final class ModifyPwdSubmitListener implements View.OnClickListener {

    final CGModifyPwdActivity activity;

    ModifyPwdSubmitListener(CGModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View e) {
        // 修改密码
        activity.userId = TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId();
        // Here nameEt holds the current password. All three inputs are trimmed, so surrounding
        // spaces never count toward the length.
        String nowPwd = activity.nameEt.getText().toString().trim();
        String newPwd = activity.pwd1Et.getText().toString().trim();
        String newPwd2 = activity.pwd2Et.getText().toString().trim();
        // The checks run in a fixed order and only the first failure is reported: mismatch, then
        // network, then current password empty or short, then new password empty or short. Two
        // empty new fields pass the mismatch check and are then caught as empty.
        if (!newPwd.equals(newPwd2)) {
            Toast.makeText(
                    activity,
                    ResourceUtil.getStringId(activity,
                            "error_006_two_password_unlike"),
                    Toast.LENGTH_SHORT).show();
        } else if (!NetWorkUtil.isNetworkConnect(activity)) {
            Toast.makeText(
                    activity,
                    ResourceUtil.getStringId(activity,
                            "error_net_not_connected"),
                    Toast.LENGTH_SHORT).show();
        } else if (nowPwd.equals("")) {
            Toast.makeText(
                    activity,
                    ResourceUtil.getStringId(activity,
                            "error_003_password_empty"),
                    Toast.LENGTH_SHORT).show();
        } else if (nowPwd.length() < 6) {
            Toast.makeText(
                    activity,
                    ResourceUtil.getStringId(activity,
                            "error_005_password_length"),
                    Toast.LENGTH_SHORT).show();
        } else if (newPwd.equals("")) {
            Toast.makeText(
                    activity,
                    ResourceUtil.getStringId(activity,
                            "error_003_password_empty"),
                    Toast.LENGTH_SHORT).show();
        } else if (newPwd.length() < 6) {
            Toast.makeText(
                    activity,
                    ResourceUtil.getStringId(activity,
                            "error_005_password_length"),
                    Toast.LENGTH_SHORT).show();
        } else {
            activity.showMPdDialog();
            TorveRiaSDK.getInstance().getUserManager().modifyPwd(
                    CryptogramUtil.encryptMD5(nowPwd),
                    CryptogramUtil.encryptMD5(newPwd), activity.userId);
        }
    }
}

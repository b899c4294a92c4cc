/*
 * Turns the result of a forgotten-password request into UI on CGForgetFragmentActivity. Every
 * message first dismisses the activity's progress dialog. A what of 0 shows a success dialog
 * naming the activity's maskedEmail, 1 shows a failure dialog whose text depends on arg1, and any
 * other value shows a not-connected toast. The no-argument Handler constructor binds it to the
 * looper of the thread that creates it, so it must be created on the UI thread for these dialog
 * and toast calls.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

final class ForgetPwdResultHandler extends Handler {

    final CGForgetFragmentActivity activity;

    ForgetPwdResultHandler(CGForgetFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.dismissMPdDialog();
        switch (msg.what) {
        case 0:
            // Dialogs are skipped while the activity is finishing, since showing one on a
            // finishing activity's window can throw a bad window token error.
            if (!this.activity.isFinishing()) {

                // The message reads as the first string, then the masked address inside 【 】, then
                // the second string; the confirm button uses RegisterLoginLinkClick.
                new AlertDialog(this.activity)
                        .builder()
                        .setTitle(
                                this.activity.getString(ResourceUtil
                                        .getStringId(this.activity,
                                                "hint_send_to_email_success")))
                        .setMsg(
                                this.activity
                                        .getString(ResourceUtil.getStringId(
                                                this.activity,
                                                "details_already_send_email_1"))
                                        + "【"
                                        + this.activity.maskedEmail
                                        + "】"
                                        + this.activity
                                                .getString(ResourceUtil
                                                        .getStringId(
                                                                this.activity,
                                                                "details_already_send_email_2")))
                        .setNegativeButton(
                                this.activity.getString(ResourceUtil
                                        .getStringId(this.activity,
                                                "alert_button_confirm")),
                                new RegisterLoginLinkClick(this.activity)).show();
            }
            break;

        case 1:
            // The account-missing text for code 105 is the default failure. Only arg1 106 swaps
            // it, so any other code, such as 107, still shows the 105 text.
            String error = this.activity.getString(ResourceUtil.getStringId(
                    this.activity, "error_105_account_inexistence"));

            if (msg.arg1 == 106) {
                error = this.activity.getString(ResourceUtil.getStringId(
                        this.activity, "error_106"));
            }
            if (!this.activity.isFinishing()) {
                new AlertDialog(this.activity)
                        .builder()
                        .setTitle(
                                this.activity.getString(ResourceUtil
                                        .getStringId(this.activity,
                                                "hint_send_to_email_fail")))
                        .setMsg(error)
                        .setNegativeButton(
                                this.activity.getString(ResourceUtil
                                        .getStringId(this.activity,
                                                "alert_button_confirm")),
                                new EmptyClickListener(this.activity)).show();
            }
            break;
        // Any other what, for example -1, is reported as no network connection with a toast and no
        // dialog.
        default:
            Toast.makeText(
                    this.activity,
                    this.activity.getString(ResourceUtil.getStringId(
                            this.activity, "error_net_not_connected")),
                    Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Turns results posted to the account management screen into feedback for the user, on the thread
 * whose looper this handler was created on. Every message first dismisses the activity's progress
 * dialog. Then msg.what picks the outcome: 0 is a successful bind whose dialog depends on
 * msg.arg1, 1 reports an account that is already bound, and any other code shows a toast whose
 * text resource id travels in msg.arg1. The dialogs pass this handler to their button listeners,
 * which reach the activity through the activity field.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

final class AccountManageHandler extends Handler {

    /**
     * Screen that owns the progress dialog and hosts every dialog and toast; the button listeners
     * read it back through this field.
     */
    final CGAccountManageActivity activity;

    AccountManageHandler(CGAccountManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Runs before the switch so the progress dialog closes for every outcome, including
        // unknown what codes.
        activity.dismissMPdDialog();
        switch (msg.what) {
            case 0: {
                // An arg1 of 1 selects the fuller success dialog with a yes/no choice, an arg1 of
                // 0 a dialog with a single confirm button, and any other value the email binding
                // dialog.
                if (msg.arg1 == 1) {
                    // No dialog is built for a screen that is already finishing.
                    if (!activity.isFinishing()) {
                        // The message places the current user name between the two halves of a
                        // localized sentence, wrapped in 【】 brackets, so a user named abc gets
                        // part1【abc】part2. Yes goes to BindEmailClickListener and no to
                        // AccountManageClickListener, and both are given this handler.
                        new AlertDialog(activity)
                                .builder()
                                .setTitle(
                                        activity.getString(ResourceUtil
                                                .getStringId(activity,
                                                        "details_bind_account_success")))
                                .setMsg(
                                        activity.getString(ResourceUtil
                                                .getStringId(
                                                        activity,
                                                        "details_bind_account_success_1"))
                                                + "【"
                                                + TorveRiaSDK.getInstance()
                                                .getUserManager()
                                                .getUserInfo().getUserName()
                                                + "】"
                                                + activity.getString(ResourceUtil
                                                .getStringId(
                                                        activity,
                                                        "details_bind_account_success_2")))
                                .setPositiveButton(
                                        activity.getString(ResourceUtil
                                                .getStringId(activity,
                                                        "alert_button_yes")),
                                        new BindEmailClickListener(this))
                                .setNegativeButton(
                                        activity.getString(ResourceUtil
                                                .getStringId(activity,
                                                        "alert_button_no")),
                                        new AccountManageClickListener(this)).show();
                    }
                } else if (msg.arg1 == 0) {
                    if (!activity.isFinishing()) {
                        // Single confirm button wired to AccountManageTapListener; the title uses
                        // the hint success string and the body uses the details success string.
                        new AlertDialog(activity)
                                .builder()
                                .setTitle(
                                        activity.getString(ResourceUtil
                                                .getStringId(activity,
                                                        "hint_bind_account_success")))
                                .setMsg(
                                        activity.getString(ResourceUtil
                                                .getStringId(activity,
                                                        "details_bind_account_success")))
                                .setNegativeButton(
                                        activity.getString(ResourceUtil
                                                .getStringId(activity,
                                                        "alert_button_confirm")),
                                        new AccountManageTapListener(this)).show();
                    }
                } else {
                    // Title and body both use the same hint_bind_email_success string, and the
                    // confirm button goes to AccountManageSelectListener.
                    new AlertDialog(activity)
                            .builder()
                            .setTitle(
                                    activity.getString(ResourceUtil
                                            .getStringId(activity,
                                                    "hint_bind_email_success")))
                            .setMsg(
                                    activity.getString(ResourceUtil
                                            .getStringId(activity,
                                                    "hint_bind_email_success")))
                            .setNegativeButton(
                                    activity.getString(ResourceUtil
                                            .getStringId(activity,
                                                    "alert_button_confirm")),
                                    new AccountManageSelectListener(this)).show();
                }
                break;
            }

            case 1: {
                // The resource id goes straight to Toast.makeText, which resolves the localized
                // text itself.
                Toast.makeText(
                        activity,
                        ResourceUtil.getStringId(activity,
                                "error_108_account_already_is_bound"),
                        Toast.LENGTH_SHORT).show();
                break;
            }

            default: {
                // The int overload of Toast.makeText treats msg.arg1 as a string resource id, so a
                // sender must put a valid id there rather than a raw error code.
                Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

}

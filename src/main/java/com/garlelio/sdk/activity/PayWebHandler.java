/*
 * Handles results for the pay web screen after closing its progress dialog. msg.what 0 means
 * success and 1 means failure, and each is acted on according to the function code in msg.arg1.
 * Any other what is treated as a lost connection and replaces the WebView with the fail layout.
 * Code 22 on success asks whether to quit, using listeners that reach the activity through this
 * handler.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

import org.json.JSONObject;

/**
 * WebView Handler
 */
final class PayWebHandler extends Handler {

    final CGPayWebActivity activity;

    PayWebHandler(CGPayWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.dismissMPdDialog();
        switch (msg.what) {
            // 成功
            case 0: {
                // For the card web payment code, msg.obj must be a JSONObject with a paymentUrl.
                // If the cast or the lookup throws, the exception is ignored and no page is
                // loaded.
                if (msg.arg1 == ConstantUtil.FUNC_CODE_CARD_PAY_BY_WEBVIEW) {
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        CGPayWebActivity.loadPayUrl(activity, jsonObject.getString("paymentUrl"));
                    } catch (Exception e) {
                    }
                }

                if (msg.arg1 == 22) {
                    // The confirm label is on the negative button, wired to
                    // PayWebQuitConfirmListener. The cancel label is on the positive button, wired
                    // to PayWebQuitCancelListener.
                    new AlertDialog(activity)
                        .builder()
                        .setTitle(
                                activity.getString(ResourceUtil
                                        .getStringId(activity, "hint_hint")))
                        .setMsg(
                                activity.getString(ResourceUtil
                                        .getStringId(activity, "detail_quite_game")))
                        .setNegativeButton(
                                activity.getString(ResourceUtil
                                        .getStringId(activity, "alert_button_confirm")),
                                new PayWebQuitConfirmListener(this))
                        .setPositiveButton(
                                activity.getString(ResourceUtil
                                        .getStringId(activity, "alert_button_cancel")),
                                new PayWebQuitCancelListener(this)).show();
                }

                break;
            }

            // 失败
            case 1: {
                if (msg.arg1 == ConstantUtil.FUNC_CODE_CARD_PAY_BY_WEBVIEW) {
                    // Only the card web payment code swaps in the fail layout and shows the
                    // order-failed toast; other failure codes change nothing on screen.
                    activity.failLoadLayout.setVisibility(View.VISIBLE);
                    activity.webView.setVisibility(View.GONE);
                    Toast.makeText(
                            activity,
                            activity.getString(ResourceUtil.getStringId(activity,
                                    "hint_order_fail")), Toast.LENGTH_SHORT).show();
                }
                if (msg.arg1 == 22) {
                    int arg2 = msg.arg2;
                }
                break;
            }

            default: {
                // Uses the same fail layout as a failed card payment, but with the no-network
                // message.
                activity.failLoadLayout.setVisibility(View.VISIBLE);
                activity.webView.setVisibility(View.GONE);
                Toast.makeText(
                        activity,
                        activity.getString(ResourceUtil.getStringId(activity,
                                "error_net_not_connected")), Toast.LENGTH_SHORT).show();
                break;
            }

        }
    }
}

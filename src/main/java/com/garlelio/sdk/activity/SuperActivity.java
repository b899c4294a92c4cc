/*
 * Base activity that gives subclasses one progress dialog, created lazily and not cancelable. It
 * also gives them a back key that shows the game bar again before closing the screen.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.view.KeyEvent;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.widget.CustomProgressDialog;

public class SuperActivity extends Activity {

    private CustomProgressDialog vPdDialog;

    public void showMPdDialog() {
        if (vPdDialog == null) {
            vPdDialog = CustomProgressDialog.createDialog(this);
            vPdDialog.setCancelable(false);
        }
        // The key listener is attached on every call, not only when the dialog is first created.
        vPdDialog.setOnKeyListener(new DialogBackKeyListener(this));
        if (!vPdDialog.isShowing()) {
            vPdDialog.show();
        }

    }

    public void dismissMPdDialog() {

        if (vPdDialog != null && vPdDialog.isShowing()) {

            vPdDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TorveRiaSDK.getInstance().getGameBarManager().show();
            finish();
        }
        // Always returns false, so the key is reported as not handled even after the screen has
        // finished.
        return false;
    }
}

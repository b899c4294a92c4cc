/*
 * Shows a short toast with the string resource named network_code_<code>. For example, code 404
 * uses network_code_404.
 */
package com.garlelio.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class PocketNetToast {
    public static  void show(Context context, int code ) {
        Toast.makeText(context, ResourceUtil.getStringId(context, "network_code_" + code), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Builds and shows a hint dialog whose texts come from string resource key names. The positive
 * button gets a PayDialogClickListener. Unless the type is 1, a negative button gets a
 * GameBarClickListener.
 */
package com.garlelio.sdk.util;

import android.app.Activity;

import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.widget.AlertDialog;

public class WidgetUtil {
	/**
	 * show hint dialog
	 * @param titleKey
	 * @param msgKey
	 * @param positiveKey
	 * @param negativeKey
	 * @param type
	 * @param activity
	 * @param payParam
	 */
	public static void showDialog(String titleKey, String msgKey, String positiveKey, String negativeKey, final int type, final Activity activity, final PayParamBean payParam) {
		// Does nothing when the activity is already finishing, so no dialog or listener is
		// created.
		if(!activity.isFinishing()) {
			AlertDialog alertDialog = new AlertDialog(activity)
					.builder()
					.setTitle(activity.getString(ResourceUtil.getStringId(activity, titleKey)))
					.setMsg(activity.getString(ResourceUtil.getStringId(activity, msgKey)))
					.setPositiveButton(activity.getString(ResourceUtil.getStringId(activity, positiveKey)), new PayDialogClickListener(type, activity, payParam));
			// Type 1 shows only the positive button, which opens account management.
			if(type != 1) {
				alertDialog.setNegativeButton(activity.getString(ResourceUtil.getStringId(activity, negativeKey)), new GameBarClickListener(type, activity) );
			}
			alertDialog.show();
		}
	}
}

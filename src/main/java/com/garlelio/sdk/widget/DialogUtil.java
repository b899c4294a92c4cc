/*
 * Wraps a caller's content view in a titled dialog built from the cg_custom_dialog layout and the
 * "dialog" style, both found by name.
 */
package com.garlelio.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

public class DialogUtil {

	/**
	 * Builds a dialog with the given title above the given content view, shows it and returns it.
	 */
	public static Dialog create(Context context, String title, View content) {
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "cg_custom_dialog"), null);
		TextView titleTv = (TextView) view.findViewById(ResourceUtil.getId(context, "title"));
		titleTv.setText(title);
		FrameLayout messageLayout = (FrameLayout) view.findViewById(ResourceUtil.getId(context, "message"));
		// The content fills the message frame; a view that already has a parent makes addView
		// throw IllegalStateException.
		messageLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// A missing "dialog" style gives id 0, and Dialog then uses its default theme.
		Dialog dialog = new Dialog(context, context.getResources().getIdentifier("dialog", "style", context.getPackageName()));
		dialog.setContentView(view);
		// The dialog is already showing when it is returned; the caller keeps it in order to
		// dismiss it.
		dialog.show();
		return dialog;
	}
}

/*
 * Creates a waiting dialog only through createDialog, which finds its style and layout by name.
 * The private constructor makes sure every instance has its content view set before onStart looks
 * up the spinning image in it.
 */
package com.garlelio.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * Waiting dialog: a spinning image in the middle of the screen.
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		// The style is looked up by name in the app's package, as the animation is in onStart; a
		// missing name gives id 0.
		CustomProgressDialog dialog = new CustomProgressDialog(context,
				context.getResources().getIdentifier("phone_custom_progress_dialog", "style", context.getPackageName()));
		dialog.setContentView(ResourceUtil.getLayoutId(context, "cg_common_progress_dialog_view"));
		return dialog;
	}

	// Runs on every show(); a dismissed dialog's view drops its animation, so it is started again here.
	@Override
	protected void onStart() {
		super.onStart();
		Context context = getContext();
		ImageView loadingIv = (ImageView) findViewById(ResourceUtil.getId(context, "phone_common_progress_dialog_loading_iv"));
		loadingIv.startAnimation(AnimationUtils.loadAnimation(context,
				context.getResources().getIdentifier("phone_progress_round", "anim", context.getPackageName())));
	}
}

/*
 * Opens a dialog listing the card fragment's goods texts when clicked. The list is inflated from a
 * layout and filled by FindDialogAdapter. The dialog is titled from the card bean and stored in
 * the fragment's dialog field. Its window height is capped to 60% of the screen height.
 */
package com.garlelio.sdk.fragement;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.garlelio.sdk.adapter.FindDialogAdapter;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.DialogUtil;

final class OpenDialogClickListener implements View.OnClickListener {

	final CGCardPayFragement cardPayFragment;

	OpenDialogClickListener(final CGCardPayFragement cardPayFragment) {
		this.cardPayFragment = cardPayFragment;
	}

	@Override
	public final void onClick(View v) {

		final ListView msgLV = (ListView) LayoutInflater.from(cardPayFragment.activity).inflate(ResourceUtil.getLayoutId(cardPayFragment.activity,
				"cg_custom_dialog_view"), null);
		FindDialogAdapter findDialogAdapter = new FindDialogAdapter(cardPayFragment.activity, cardPayFragment.goodsTexts);
		msgLV.setAdapter(findDialogAdapter);
		// Rows are made non-clickable and non-focusable, and the selector transparent, so the list
		// reads as static text with no press highlight.
		msgLV.setClickable(false);
		msgLV.setFocusable(false);
		msgLV.setSelector(new ColorDrawable(Color.TRANSPARENT));
		cardPayFragment.dialog = DialogUtil.create(cardPayFragment.activity, cardPayFragment.cardBean.getTitle(), msgLV);
		cardPayFragment.dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = cardPayFragment.dialog.getWindow().getAttributes();

		// Sixty percent of the display height: for a 1920-pixel-tall display the dialog gets 1152
		// pixels.
		int height = cardPayFragment.activity.getWindowManager().getDefaultDisplay().getHeight();
		int h = (int) (height * 0.6);

		params.height = h;
		// Setting the field on the params object has no effect until they are applied back to the
		// window here.
		cardPayFragment.dialog.getWindow().setAttributes(params);
	}
}

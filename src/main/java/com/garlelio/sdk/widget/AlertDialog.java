/*
 * Builds its dialog from the view_alertdialog layout, whose views and style are found by name.
 * builder() creates the Dialog and fills the view fields that every setter writes to. The setters
 * only record text, listeners and flags. show() then decides which buttons and divider become
 * visible and opens the dialog.
 */
package com.garlelio.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * Hint dialog built in a chain: new AlertDialog(ctx).builder().setTitle(..).setMsg(..)
 * .setNegativeButton(..).show(). A button dismisses the dialog before it calls its listener.
 */
public class AlertDialog {

	private final Context context;
	private Dialog dialog;
	private TextView txtTitle;
	private TextView txtMsg;
	private Button btnNeg;
	private Button btnPos;
	private ImageView imgLine;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Must come before every setter, since they use the views and the dialog created here; a
	 * second call replaces both.
	 */
	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "view_alertdialog"), null);
		txtTitle = (TextView) view.findViewById(ResourceUtil.getId(context, "txt_title"));
		txtMsg = (TextView) view.findViewById(ResourceUtil.getId(context, "txt_msg"));
		btnNeg = (Button) view.findViewById(ResourceUtil.getId(context, "btn_neg"));
		btnPos = (Button) view.findViewById(ResourceUtil.getId(context, "btn_pos"));
		imgLine = (ImageView) view.findViewById(ResourceUtil.getId(context, "img_line"));

		// The style is found by name; if AlertDialogStyle is missing the id is 0, and Dialog then
		// falls back to its default theme.
		dialog = new Dialog(context, context.getResources().getIdentifier("AlertDialogStyle", "style", context.getPackageName()));
		// The dialog takes 85% of the screen width, e.g. 918 px on a 1080 px wide screen.
		dialog.setContentView(view, new ViewGroup.LayoutParams((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	// An empty title leaves the title view hidden.
	public AlertDialog setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			txtTitle.setText(title);
			txtTitle.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public AlertDialog setMsg(String msg) {
		// The message is set as given, even when empty, unlike the title.
		txtMsg.setText(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		showPosBtn = true;
		btnPos.setText(text);
		// The wrapper captures the dialog from builder(), so a tap closes that dialog before the
		// caller's listener runs.
		btnPos.setOnClickListener(new AlertDialogButtonClickListener(dialog, listener));
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		showNegBtn = true;
		btnNeg.setText(text);
		btnNeg.setOnClickListener(new AlertDialogButtonClickListener(dialog, listener));
		return this;
	}

	/**
	 * Lays out the buttons that were set: both side by side (negative left, positive right,
	 * divided by the line), or one alone across the whole width.
	 */
	public void show() {
		// Visibility and backgrounds are set only here, from the flags the setters raised, so a
		// button set after show() stays as the layout left it.
		if (showPosBtn && showNegBtn) {
			// Paired buttons take the left and right backgrounds, and the divider line shows
			// between them.
			btnNeg.setBackgroundResource(ResourceUtil.getDrawableId(context, "alertdialog_left_selector"));
			btnNeg.setVisibility(View.VISIBLE);
			imgLine.setVisibility(View.VISIBLE);
			btnPos.setBackgroundResource(ResourceUtil.getDrawableId(context, "alertdialog_right_selector"));
			btnPos.setVisibility(View.VISIBLE);
		} else if (showPosBtn) {
			// A single button takes the full-width background; the line and the other button are
			// not touched.
			btnPos.setBackgroundResource(ResourceUtil.getDrawableId(context, "alertdialog_single_selector"));
			btnPos.setVisibility(View.VISIBLE);
		} else if (showNegBtn) {
			btnNeg.setBackgroundResource(ResourceUtil.getDrawableId(context, "alertdialog_single_selector"));
			btnNeg.setVisibility(View.VISIBLE);
		}
		dialog.show();
	}
}

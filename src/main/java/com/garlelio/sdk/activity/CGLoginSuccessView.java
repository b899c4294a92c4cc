/*
 * Shows a welcome banner with the logged-in user's name in a system window at the top of the
 * screen. The constructor inflates the view, adds it to the WindowManager invisible, and builds
 * the handler. show() resets offset and finished, fills in the name, makes the view visible and
 * starts LoginSuccessPollRunnable after delayMillis. finishAnimation sets finished.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.ResourceUtil;

public class CGLoginSuccessView {

	private TextView nameTextView;

	WindowManager windowManager;

	/**
	 * Static, so each new instance overwrites it with the current display height.
	 */
	private static int screenHeight;

	WindowManager.LayoutParams layoutParams;

	Handler handler;

	int animDuration = 300;

	int delayMillis = 10;

	int maxOffset = 800;

	int offset = 0;

	boolean finished = false;

	int stepSize;

	View rootView;

	private Activity activity;

	public CGLoginSuccessView(Activity mActivity) {
		this.activity = mActivity;
		this.windowManager = ((WindowManager) this.activity.getApplicationContext()
				.getSystemService(Activity.WINDOW_SERVICE));
		screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
		if (rootView == null) {
			rootView = LayoutInflater.from(this.activity).inflate(
					ResourceUtil.getLayoutId(this.activity, "cg_login_success"), null);
			nameTextView = (TextView) rootView.findViewById(ResourceUtil.getId(this.activity,
					"text_name"));
		}

		if (layoutParams == null) {
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			layoutParams.format = PixelFormat.RGBA_8888;
			// The banner neither takes input focus nor blocks touches outside its own area.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.x = 0;
			layoutParams.y = 0;
		}

		// One twentieth of the screen height. For example, a 1920-pixel screen gives 96 pixels.
		stepSize = screenHeight / 20;
		rootView.setVisibility(View.INVISIBLE);
		// The view is attached once here. show() only resets state and toggles visibility, so the
		// instance can be shown again.
		windowManager.addView(rootView, layoutParams);
		handler = new LoginSuccessAnimHandler(this);
	}

	public void show() {
		layoutParams.x = 0;
		layoutParams.y = 0;
		offset = 0;
		finished = false;
		UserInfoBean userInfoBean = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
		// Facebook accounts show their nickname, and all other accounts show their user name.
		if (userInfoBean.getAccountType() == ConstantUtil.ACCOUNT_TYPE_FB) {
			nameTextView.setText(userInfoBean.getNickName());
		} else {
			nameTextView.setText(userInfoBean.getUserName());
		}
		rootView.setVisibility(View.VISIBLE);
		handler.postDelayed(new LoginSuccessPollRunnable(this), delayMillis);
	}

	/**
	 * 停留时间到，开始向上收起
	 */
	static void finishAnimation(CGLoginSuccessView view) {
		view.finished = true;
	}
}

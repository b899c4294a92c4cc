/*
 * Owns two overlay windows, the floating icon and the tool bar, plus the visitor, login and update
 * flags the views read. Window changes run on mHandler through ShowTask and DismissTask. ShowTask
 * must run before showContent or getContentView, since both copy the icon's layout params. Adding
 * or showing one window while the other exists sets floatMode to 1 or 2 and schedules hideTask
 * after 100 ms.
 */
package com.garlelio.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garlelio.sdk.service.AppCheckService;

/***
 * 控制悬浮点的控制
 * 
 */
public class GameBarManager {
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this manager, so
	 * that thread must have one.
	 */
	public Handler mHandler = new Handler();
	protected Runnable hideTask = new GameBarHideTask(this);

	private Context context;
	private WindowManager windowManager;
	/**
	 * Static, so all instances share the size read by the most recent constructor.
	 */
	private static int screenWidth;
	private static int screenHeight;

	private WindowManager.LayoutParams contentLayoutParams;
	private WindowManager.LayoutParams floatLayoutParams;
	int floatMode;

	FloatView floatView;
	FloatContentView contentView;
	private boolean visitor;
	private boolean login;
	private boolean update;

	public GameBarManager(Context ctx) {
		super();
		this.context = ctx;
		windowManager = (WindowManager) ctx.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	/***
	 * 展示工具栏
	 * 
	 */
	public void show() {
		// The service is started with a show extra of true here and false in dismiss, before the
		// windows change.
		Intent intent = new Intent(context, AppCheckService.class);
		intent.putExtra("show", true);
		context.startService(intent);
		showInternal();
	}

	/***
	 * 隐藏工具栏
	 * 
	 */
	public void dismiss() {
		Intent intent = new Intent(context, AppCheckService.class);
		intent.putExtra("show", false);
		context.startService(intent);
		dismissInternal();
	}

	public void showInternal() {
		// Both internal methods act only off the main looper; on the main thread they do nothing.
		// showInternal also needs a logged-in user and no icon yet.
		if (Looper.myLooper() != context.getMainLooper()) {
			if (isLogin()) {
				if (floatView == null) {
					showFloat();
				}
			}
		}
	}

	public void dismissInternal() {
		if (Looper.myLooper() != context.getMainLooper()) {
			this.mHandler.post(new DismissTask());
		}
	}

	public void showFloat() {
		mHandler.post(new ShowTask());
	}

	/***
	 * 展示侧边栏
	 * 
	 */
	public void showContent(int direction) {
		// First use creates and adds the bar. Later it is rebuilt and repositioned only when
		// hidden, so a call while it is visible changes only the hide scheduling below.
		if (contentView == null) {
			contentView = getContentView();
			contentView.setTouchEnable(true);
			// 侧边栏，里面放置功能按钮
			contentView.initView(direction);
			windowManager.addView(contentView, contentLayoutParams);
		} else {
			if (contentView.getVisibility() != View.VISIBLE) {
				// Moved to the icon's current spot, since the icon may have been dragged since the
				// bar was last shown.
				contentLayoutParams.x = floatLayoutParams.x;
				contentLayoutParams.y = floatLayoutParams.y;
				contentView.initView(direction);
				windowManager.updateViewLayout(contentView,
						contentLayoutParams);
				contentView.setVisibility(View.VISIBLE);
				contentView.setTouchEnable(true);
			}
		}
		if (floatView != null) {
			// floatMode is set to 2 on this path and to 1 in ShowTask before hideTask runs 100 ms
			// later.
			floatMode = 2;
			mHandler.postDelayed(hideTask, 100);
		}
	}

	public void move(View view, float x, float y) {
		if (view == this.floatView) {
			// Float deltas added to int fields drop the fraction at each step: 100 + 3.7 gives
			// 103.
			floatLayoutParams.x += x;
			floatLayoutParams.y += y;
			windowManager.updateViewLayout(view, floatLayoutParams);
		}
	}

	public void moveToLeft() {
		if (this.floatView != null) {
			floatLayoutParams.x = 0;
			windowManager.updateViewLayout(this.floatView, floatLayoutParams);
		}
	}

	public void moveToRight() {
		if (this.floatView != null) {
			// Right snap uses the screen width read at construction; left snap uses 0.
			floatLayoutParams.x = screenWidth;
			windowManager.updateViewLayout(this.floatView, floatLayoutParams);
		}
	}

	/***
	 * 获取侧边栏，用于显示功能列表
	 * 
	 */
	public FloatContentView getContentView() {
		if (contentLayoutParams == null) {
			contentLayoutParams = new WindowManager.LayoutParams();
			contentLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			contentLayoutParams.format = PixelFormat.RGBA_8888;
			// Not touch modal lets touches outside the window reach windows behind it; not
			// focusable keeps key input with the app.
			contentLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			contentLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			contentLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			contentLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// Copied only when the params are first created; showContent copies them again before
			// re-showing a hidden bar.
			contentLayoutParams.x = floatLayoutParams.x;
			contentLayoutParams.y = floatLayoutParams.y;
		}

		if (contentView == null) 
			contentView = new FloatContentView(context);
		return contentView;
	}

	public WindowManager.LayoutParams getFloatLayout() {
		return floatLayoutParams;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean isVistor() {
		return visitor;
	}

	public void setVistor(boolean visitor) {
		this.visitor = visitor;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	private final class DismissTask implements Runnable {
		private DismissTask() {
		}

		@Override
		public final void run() {

			// Removes both windows and nulls them so ShowTask re-adds them, and drops a pending
			// hide task, which would find them gone. floatLayoutParams is kept, so the icon returns
			// to its last position.
			if (floatView != null) {
				floatView.removeAllViews();
				windowManager.removeView(floatView);
				floatView = null;
			}

			if (contentView != null) {
				contentView.removeAllViews();
				windowManager.removeView(contentView);
				contentView = null;
				contentLayoutParams = null;
			}
			mHandler.removeCallbacks(hideTask);
			mHandler.removeCallbacks(this);
		}
	}

	private final class ShowTask implements Runnable {
		private ShowTask() {
		}

		@Override
		public final void run() {
			if (floatView == null) {
				// Built once at the top-left corner; later adds reuse these params.
				if (floatLayoutParams == null) {
					floatLayoutParams = new WindowManager.LayoutParams();
					floatLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
					floatLayoutParams.format = PixelFormat.RGBA_8888;
					floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
					floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
					floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
					floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					floatLayoutParams.x = 0;
					floatLayoutParams.y = 0;
				}

				if (floatView == null)
					floatView = new FloatView(GameBarManager.this.context);

				windowManager.addView(floatView, floatLayoutParams);
				floatView.setTouchEnable(true);
			} else if (floatView.getVisibility() != View.VISIBLE) {
				floatView.setVisibility(View.VISIBLE);
				floatView.startHideToolBarRa();
				floatView.setTouchEnable(true);
			}
			if (contentView != null) {
				floatMode = 1;
				mHandler.postDelayed(hideTask, 100);
			}
			mHandler.removeCallbacks(this);
		}
	}
}

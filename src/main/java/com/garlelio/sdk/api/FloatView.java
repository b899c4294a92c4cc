/*
 * Shows the draggable floating icon and turns touches on it into manager calls. A drag moves the
 * window by the pointer's deltas and ends by snapping to the nearer screen edge. A tap opens the
 * tool bar on the side where it was released. A runnable is posted on the manager's handler one
 * second after the icon settles and is cancelled on each new press.
 */
package com.garlelio.sdk.api;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlelio.sdk.util.ResourceUtil;

/***
 * 悬浮点视图
 * 
 */
public class FloatView extends LinearLayout {
	private boolean touchEnable;
	float x;
	private float y;
	private float downX;
	private float downY;
	private boolean isMove;
	float screenWidth;
	ImageView icon;
	GameBarManager gameBarManager;
	public int mWidth;
	public int mHeight;

	public FloatView(Context context) {
		super(context);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		gameBarManager = TorveRiaSDK.getInstance().getGameBarManager();
		icon = new ImageView(context);
		x = gameBarManager.getFloatLayout().x;
		// The start position comes from the manager's float layout params, which ShowTask creates
		// before it constructs this view.
		y = gameBarManager.getFloatLayout().y;

		// 开启悬浮点
		startHideToolBarRa();
		addView(icon);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		if (!isTouchEnable()) {
			return false;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cancelHideToolBar();
			downX = (int) e.getRawX();
			downY = (int) e.getRawY();
			x = downX;
			y = downY;
			isMove = false;
			if (gameBarManager.isVistor()) {
				icon.setImageResource(ResourceUtil.getDrawableId(getContext(),
						"toolbar_window_normal_hint"));
			} else {
				if (gameBarManager.isUpdate()) {
					icon.setImageResource(ResourceUtil.getDrawableId(getContext(),
							"toolbar_window_normal_hint"));
				} else {
					icon.setImageResource(ResourceUtil.getDrawableId(getContext(),
							"toolbar_window_normal"));
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves by the change since the previous event, then stores the new point as the base
			// for the next delta.
			gameBarManager.move(this, e.getRawX() - x, e.getRawY() - y);
			x = e.getRawX();
			y = e.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			x = e.getRawX();
			y = e.getRawY();
			// A shift of more than 10 pixels on either axis between press and release counts as a
			// drag; 8 px across and 12 px down is a drag.
			if (Math.abs(x - downX) > 10 || Math.abs(y - downY) > 10) {
				isMove = true;
			}
			if (!isMove) { 
				if (x < screenWidth / 2)// 显示在左边
					gameBarManager.showContent(1);
				else
					gameBarManager.showContent(2);// 显示在右边
			} else {
				startHideToolBarRa();
				// On a 1080-pixel screen, a release at x = 600 is at or past 540, so the icon
				// snaps right.
				if (x >= screenWidth / 2) {
					gameBarManager.moveToRight();
				} else {
					gameBarManager.moveToLeft();
				}
			}
			break;
		}
		return super.onTouchEvent(e);
	}

	/**
	 * Field initializers run before the constructor body, so this runnable already exists when the
	 * constructor calls startHideToolBarRa.
	 */
	protected Runnable mHideToolBarRa = new FloatViewIconUpdater(FloatView.this);

	public void startHideToolBarRa() {
		// Cancelling first keeps at most one pending copy of the runnable on the handler.
		cancelHideToolBar();
		if (gameBarManager.isUpdate()) {
			icon.setImageResource(ResourceUtil.getDrawableId(getContext(),
					"toolbar_window_normal_hint"));
		} else {
			icon.setImageResource(ResourceUtil.getDrawableId(getContext(),
					"toolbar_window_normal"));
		}
		gameBarManager.mHandler.postDelayed(mHideToolBarRa, 1000);
	}

	private void cancelHideToolBar() {
		gameBarManager.mHandler.removeCallbacks(mHideToolBarRa);
	}

	public boolean isTouchEnable() {
		return touchEnable;
	}

	public void setTouchEnable(boolean touchEnable) {
		this.touchEnable = touchEnable;
	}
}

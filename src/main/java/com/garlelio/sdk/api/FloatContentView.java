/*
 * Builds the tool bar that opens beside the floating icon. initView inflates a left or right
 * layout and picks a plain or hint background from the manager's visitor and update flags. It then
 * fills a grid with an account entry, a service entry and one entry per handler button in the
 * loaded init config. Building that list can raise the manager's update flag. While touch is
 * enabled, a release on this view asks the manager to show the floating icon again.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.common.collect.Lists;
import com.garlelio.sdk.adapter.ToolBarAdapter;
import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.bean.ToolBarBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.CustomGridView;

import java.util.List;

/***
 * 创建视图
 * 
 */
public class FloatContentView extends LinearLayout {

	private View toolBarView;

	/**
	 * Resolved once when the view is built, so the SDK's manager must exist before this view is
	 * created.
	 */
	private GameBarManager gameBarManager = TorveRiaSDK.getInstance()
			.getGameBarManager();
	/**
	 * False by default, so onTouchEvent ignores touches until the manager enables them.
	 */
	private boolean touchEnable;
	/**
	 * Screen width in pixels, read at construction; it is the unit for the grid width below.
	 */
	private float screenWidth;
	public int mWidth;
	public int mHeight;
	private LayoutInflater inflater;

	public FloatContentView(Context context) {
		this(context, null);
	}

	public FloatContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		inflater = LayoutInflater.from(getContext());
	}

	/**
	 * direction 1 builds the left-side layout and any other value builds the right-side one. Old
	 * children are removed first, so repeated calls replace the bar instead of stacking copies.
	 */
	public void initView(final int direction) {

		this.removeAllViews();
		if (direction == 1) {
			toolBarView = inflater.inflate(ResourceUtil.getLayoutId(
					getContext(), "toolbar_window_left_view"), null);
			String bgName;
			// Visitors, and anyone while the update flag is set, get the hint background; only a
			// signed-in user with no pending update gets the plain one.
			if (gameBarManager.isVistor()) {
				bgName = "toolbar_window_bg_left_hint";
			} else {
				if (gameBarManager.isUpdate()) {
					bgName = "toolbar_window_bg_left_hint";
				} else {
					bgName = "toolbar_window_bg_left";
				}
			}
			toolBarView.setBackgroundResource(ResourceUtil.getDrawableId(
					getContext(), bgName));
		} else {
			toolBarView = inflater.inflate(ResourceUtil.getLayoutId(
					getContext(), "toolbar_window_right_view"), null);
			String bgName;
			if (gameBarManager.isVistor()) {
				bgName = "toolbar_window_bg_right_hint";
			} else {
				if (gameBarManager.isUpdate()) {
					bgName = "toolbar_window_bg_right_hint";
				} else {
					bgName = "toolbar_window_bg_right";
				}
			}
			toolBarView.setBackgroundResource(ResourceUtil.getDrawableId(
					getContext(), bgName));
		}
		// The inflated view has not been measured or laid out yet, so both values read 0 here.
		mWidth = toolBarView.getWidth();
		mHeight = toolBarView.getHeight();

		final List<ToolBarBean> toolBarBeans = Lists.newArrayList();
		final List items = Lists.newArrayList();
		// The account entry comes first. Visitors get the bind-account label. Signed-in users get
		// the user-center label, with the setting icon when their email is empty and the person
		// icon otherwise.
		if (gameBarManager.isVistor()) {
			toolBarBeans.add(new ToolBarBean(
					CommonUtil.getSDPath()
							+ "/torveria/image/toolbar/setting_0.png", "",
					getContext().getString(
							ResourceUtil.getStringId(getContext(),
									"float_button_bind_account")), ConstantUtil.TOOLBAR_PERSON));
		} else {
			if (TorveRiaSDK.getInstance().getUserManager().getUserInfo()
					.getEmail().equals("")) {
				toolBarBeans.add(new ToolBarBean(
						CommonUtil.getSDPath()
								+ "/torveria/image/toolbar/setting_0.png",
						"", getContext().getString(
								ResourceUtil.getStringId(getContext(),
										"float_button_user_center")), ConstantUtil.TOOLBAR_PERSON));
			} else {
				toolBarBeans.add(new ToolBarBean(
						CommonUtil.getSDPath()
								+ "/torveria/image/toolbar/person_0.png",
						"", getContext().getString(
								ResourceUtil.getStringId(getContext(),
										"float_button_user_center")), ConstantUtil.TOOLBAR_PERSON));
			}
		}

		// The service entry is always second, which is why the column count below adds 2.
		toolBarBeans.add(new ToolBarBean(CommonUtil.getSDPath()
				+ "/torveria/image/toolbar/cus_0.png", "", getContext()
				.getString(
						ResourceUtil.getStringId(getContext(), "float_button_service")), ConstantUtil.TOOLBAR_CUS));

		if (TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean() != null) {
			List<InitConfigBean.HandlerBtn> handlerBtns = TorveRiaSDK.getInstance()
					.getConfigManager().getInitConfigBean().getHandlerBtns();
			boolean isUpdate = TorveRiaSDK.getInstance().getGameBarManager()
					.isUpdate();
			boolean showRedIcon = false;
			for (int i = 0; i < handlerBtns.size(); i++) {
				// A showRedSpots value of 0 selects the button's red icon and records that at
				// least one red icon is shown; any other value uses the normal icon.
				if (handlerBtns.get(i).getShowRedSpots() == 0) {
					showRedIcon = true;
					toolBarBeans.add(new ToolBarBean("", handlerBtns.get(i)
							.getBtnRedIcon(), handlerBtns.get(i).getBtnName(),
							ConstantUtil.TOOLBAR_OTHER, handlerBtns.get(i).getRotate(), handlerBtns
									.get(i).getBtnClientUrl(), handlerBtns
									.get(i).getBtnUrl()));
				} else {
					toolBarBeans.add(new ToolBarBean("", handlerBtns.get(i)
							.getBtnNormalIcon(), handlerBtns.get(i)
							.getBtnName(), ConstantUtil.TOOLBAR_OTHER, handlerBtns.get(i).getRotate(),
							handlerBtns.get(i).getBtnClientUrl(), handlerBtns
									.get(i).getBtnUrl()));
				}
			}
			// The test reduces to isUpdate or showRedIcon, so this only keeps or raises the flag:
			// false is written only when it was already false. The background was chosen earlier
			// in this call, so a newly raised flag changes it only on the next initView.
			if (isUpdate||(!isUpdate&&showRedIcon)) {
				TorveRiaSDK.getInstance().getGameBarManager()
						.setUpdate(true);
			} else {
				TorveRiaSDK.getInstance().getGameBarManager()
						.setUpdate(false);
			}
		}

		items.addAll(toolBarBeans);
		CustomGridView gridView = (CustomGridView) toolBarView
				.findViewById(ResourceUtil.getId(getContext(),
						"pubgame_widget_gridview"));
		// One column per entry (the handler buttons plus the two fixed entries) keeps everything
		// in one row. Without a config, the layout's own column count stays.
		if (TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean() != null)
			gridView.setNumColumns(TorveRiaSDK.getInstance()
					.getConfigManager().getInitConfigBean().getHandlerBtns()
					.size() + 2);

		// Each entry gets 9% of the screen width: 1080 × 0.09 × 4 entries = 388.8, cast to 388
		// pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(int) (screenWidth * 0.09 * items.size()),
				LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(lp);
		gridView.setPadding(0, 0, 0, 0);
		// The context must be an Activity, or this cast throws ClassCastException.
		gridView.setAdapter(new ToolBarAdapter((Activity) getContext(), items,
				getContext()));
		this.addView(toolBarView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves the event unconsumed while touch is disabled.
		if (!isTouchEnable()) {
			return false;
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			gameBarManager.showFloat();
			break;
		}
		return super.onTouchEvent(ev);
	}

	public boolean isTouchEnable() {
		return touchEnable;
	}

	public void setTouchEnable(boolean touchEnable) {
		this.touchEnable = touchEnable;
	}
}

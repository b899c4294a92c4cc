/*
 * Finishes SDK initialization from handler messages. HANDLER_SUCCESS completes setup only once
 * both sdkInitialized and netInit are true. Any other message reports failure to the game. The
 * initSuccess check makes the success work run at most once, however many HANDLER_SUCCESS messages
 * arrive.
 */
package com.garlelio.sdk.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garlelio.sdk.activity.CGLoginSuccessView;
import com.garlelio.sdk.analysis.ChannelDataAnalysis;
import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.LogUtil;

import java.io.IOException;
import java.util.List;

final class SdkInitHandler extends Handler {
	final TorveRiaSDK sdk;

	SdkInitHandler(TorveRiaSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case ConstantUtil.HANDLER_SUCCESS:
			LogUtil.d(TorveRiaSDK.TAG, "调用  HANDLER_SUCCESS   ===" + sdk.sdkInitialized + " isNetinit ");
			// If either flag is still false the message is ignored; a later HANDLER_SUCCESS, sent
			// after both are set, completes the work.
			if (sdk.sdkInitialized && sdk.netInit && !sdk.initSuccess) {
				sdk.initSuccess = true;
				LogUtil.d(TorveRiaSDK.TAG, "回调游戏  onInitSuccess ===");
				// The game is notified before the managers below are created.
				TorveRiaSDK.gameCallbacks.onInitSuccess(sdk.initSuccess);
				sdk.analysis = new ChannelDataAnalysis();
				sdk.userManager = new UserManager(sdk.activity, sdk.gameBean);
				sdk.orderManager = new OrderManager(sdk.activity, sdk.gameBean);
				sdk.gameBarManager = new GameBarManager(sdk.activity);
				sdk.loginSuccessView = new CGLoginSuccessView(sdk.activity);
				sdk.redPointManager = new RedPointManager();
				sdk.analysis.onInit(sdk.activity);
				try {
					// Extracts image.zip into the torveria folder under CommonUtil.getSDPath(); an
					// IOException is logged and setup continues.
					CommonUtil.unZip(sdk.activity, "image.zip",
									CommonUtil.getSDPath() + "/torveria/");
				} catch (IOException e) {
					Log.e(TorveRiaSDK.TAG, "image.zip not unpacked, the game bar has no icons", e);
				}
				List<InitConfigBean.HandlerBtn> handlerBtns = TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getHandlerBtns();
				// hasRedSpot becomes true at the first handler button whose getShowRedSpots() is
				// 0; e.g. values [1, 0, 1] stop at index 1 with true, and an empty list leaves it
				// false.
				boolean hasRedSpot = false;
				int i = 0;
				do {
					if (i >= handlerBtns.size()) {
						break;
					}
					if (handlerBtns.get(i).getShowRedSpots() == 0) {
						hasRedSpot = true;
						break;
					}
					i++;
				} while (true);
				TorveRiaSDK.getInstance().getGameBarManager().setUpdate(hasRedSpot);
				sdk.gameBarManager.show();
			}
			break;

		default:
			// Any other message reports false to the game; because initSuccess is reset here, a
			// later HANDLER_SUCCESS can still complete setup.
			sdk.initSuccess = false;
			TorveRiaSDK.gameCallbacks.onInitSuccess(sdk.initSuccess);
			break;
		}
	}
}

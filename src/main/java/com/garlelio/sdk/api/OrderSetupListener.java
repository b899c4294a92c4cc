/*
 * Continues after billing setup. On failure it calls OrderManager.handleSetupFailure and then
 * reports a fault asking for Google Play. On success it starts the inventory query, whose result
 * goes to orderManager.queryInventoryListener.
 */
package com.garlelio.sdk.api;

import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;
import com.garlelio.sdk.util.iab.IabResult;

final class OrderSetupListener implements IabHelper.OnIabSetupFinishedListener {
	final OrderManager orderManager;
	OrderSetupListener(OrderManager orderManager) {
		this.orderManager = orderManager;
	}

	@Override
	public final void onIabSetupFinished(IabResult result) {
		if (!result.isSuccess()) {
			// This runs before the callback check, so it happens even when no SDK callbacks are
			// registered.
			orderManager.handleSetupFailure();
			if (TorveRiaSDK.sdkCallbacks != null) {
				TorveRiaSDK.sdkCallbacks.onFault(orderManager.operator,
						ResourceUtil.getStringId(orderManager.activity, "please_install_google_play"));
				return;
			}
		} else {
			orderManager.iabHelper.queryInventoryAsync(orderManager.queryInventoryListener);
		}
	}
}

/*
 * Handles the card payment submit button. It reads the serial and PIN from the card fragment's
 * text fields and shows a toast if either is blank after trimming or the network is down.
 * Otherwise it shows the progress dialog and passes the user id, role info, card details, the
 * fragment's channel and its card type to the order manager's cardPay.
 */
package com.garlelio.sdk.fragement;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;

final class CardPaySubmitListener implements View.OnClickListener{
	final CGCardPayFragement cardPayFragment;

	CardPaySubmitListener(CGCardPayFragement cardPayFragment) {
		this.cardPayFragment = cardPayFragment;
	}

	@Override
	public final void onClick(View v) {
		String serial = cardPayFragment.serialEdit.getText().toString().trim();
		String pin = cardPayFragment.pinEdit.getText().toString().trim();

		// A blank serial and a blank PIN show the same message, so the user is not told which
		// field is missing.
		if (serial.equals("")) {
			Toast.makeText(
					cardPayFragment.activity,
					ResourceUtil
							.getStringId(cardPayFragment.activity,
									"error_205_card_serial_pin_error"), Toast.LENGTH_SHORT)
					.show();
		} else if (pin.equals("")) {
			Toast.makeText(
					cardPayFragment.activity,
					ResourceUtil
							.getStringId(cardPayFragment.activity,
									"error_205_card_serial_pin_error"), Toast.LENGTH_SHORT)
					.show();
		} else if (!NetWorkUtil.isNetworkConnect(cardPayFragment.activity)) {
			Toast.makeText(
					cardPayFragment.activity,
					ResourceUtil
							.getStringId(cardPayFragment.activity,
									"error_net_not_connected"), Toast.LENGTH_SHORT)
					.show();
		} else {
			UserInfoBean userInfo = TorveRiaSDK.getInstance().getUserManager()
					.getUserInfo();
			// Role info comes from the registered game callbacks; without them the click does
			// nothing and no dialog appears.
			if(TorveRiaSDK.gameCallbacks != null){
				cardPayFragment.activity.showMPdDialog();
				TorveRiaSDK.getInstance().getOrderManager()
				.cardPay(userInfo.getUserId(),TorveRiaSDK.gameCallbacks.onRoleInfo(), serial, pin,
						cardPayFragment.cardChannel, cardPayFragment.cardType, "");
			}
		}
	}

}

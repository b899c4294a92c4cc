/*
 * Logs in as a guest from the login screen once the network is confirmed. If the activity's
 * dbHelper already holds a guest, the first guest's stored password goes through RSACoder.decode,
 * is kept in the activity's mPassword, and is used to log in with that guest's name. Otherwise an
 * 8-character value from RandomUtil.genRandomNum becomes mPassword, and a new account is
 * registered with type 2 and an empty name.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.RSACoder;
import com.garlelio.sdk.util.RandomUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

final class GuestLoginClickListener implements View.OnClickListener {
	final CGLoginActivity activity;

	GuestLoginClickListener(CGLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!NetWorkUtil.isNetworkConnect(this.activity)) {
			Toast.makeText(this.activity,
					ResourceUtil.getStringId(this.activity, "net_error"),
					Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog is left open here; LoginResultHandler dismisses the activity's
			// dialog at the start of every message it handles.
			this.activity.showMPdDialog();
			List<UserInfoBean> result = this.activity.dbHelper.queryGuest();

			if (result.size() != 0) {
				this.activity.mPassword = RSACoder
						.decode(result.get(0)
								.getUserPassword());

				TorveRiaSDK
						.getInstance()
						.getUserManager()
						.login(result.get(0).getUserName(),
								CryptogramUtil
										.encryptMD5(this.activity.mPassword), 0);
			} else {
				this.activity.mPassword = RandomUtil.genRandomNum(8);

				TorveRiaSDK
						.getInstance()
						.getUserManager()
						.register(2, "",
								CryptogramUtil.encryptMD5(this.activity.mPassword),
								0, "", "", null);
			}
		}
	}
}

/*
 * Removes one remembered login from the login screen's history. The entry is first deleted from
 * the SDK-wide database file on external storage, but only when that file exists and holds the
 * user. It is then deleted from the activity's own dbHelper, and last from the in-memory list
 * behind the drop-down. Afterwards the name and password fields are refilled from the new first
 * entry, or cleared.
 */
package com.garlelio.sdk.activity;

import android.os.Environment;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.DBHelper;
import com.garlelio.sdk.util.FileUtil;

import java.io.File;

final class DeleteHistoryUserClickListener implements View.OnClickListener {

	final CGLoginActivity activity;
	private final int position;

	DeleteHistoryUserClickListener(CGLoginActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if ((FileUtil.isExistSdcard())
				&& (new File(Environment.getExternalStorageDirectory()
						+ "/torveria/sdk.db").exists())) {
			DBHelper mDbHelper = TorveRiaSDK.getInstance().getDbHelper();
			// The shared database is searched by user id, but the delete goes by user name.
			UserInfoBean temp = mDbHelper
					.queryLastUserInfoByUserId(this.activity.mUserHistorys
							.get(this.position).getUserId());
			if (temp != null) {
				mDbHelper
						.deleteUser(this.activity.mUserHistorys
								.get(this.position).getUserName());
			}
		}

		this.activity.dbHelper
				.deleteUser(this.activity.mUserHistorys
						.get(this.position).getUserName());

		// Removal must come after both deletes, because they read the entry still sitting at this
		// position.
		this.activity.mUserHistorys.remove(this.position);
		this.activity.mDropDownAdapter.notifyDataSetChanged();
		if (this.activity.mUserHistorys.size() == 0) {
			this.activity.vLoginUserNameEt.setText("");
			this.activity.vLoginPasswordEt.setText("");
			this.activity.vPopAcountIb.setVisibility(View.GONE);
		} else {
			// For example, removing position 0 of two entries leaves the old second entry at index
			// 0, and that entry then fills both fields.
			this.activity.vLoginUserNameEt
					.setText(this.activity.mUserHistorys
							.get(0).getUserName());
			this.activity.vLoginPasswordEt
					.setText(this.activity.mUserHistorys
							.get(0).getUserPassword());
			this.activity.vPopAcountIb.setVisibility(View.VISIBLE);
		}
	}
}

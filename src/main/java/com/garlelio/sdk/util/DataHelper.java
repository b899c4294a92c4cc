/*
 * Moves saved accounts from the older external-storage database into NormalDBHelper and records
 * the last login. All helpers come from the TorveRiaSDK singleton at construction, so the
 * singleton must already hold its game bean and both database helpers.
 */
package com.garlelio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.UserInfoBean;

import java.io.File;

public class DataHelper {
	private Context context;
	private GameBean gameBean;
	private TorveRiaSDK sdk;
	private NormalDBHelper normalDbHelper;
	private DBHelper dbHelper;

	public DataHelper(Context context) {
		this.context = context;
		this.sdk = TorveRiaSDK.getInstance();
		this.gameBean = sdk.getGameBean();
		this.normalDbHelper = sdk.getDbManager();
		this.dbHelper = sdk.getDbHelper();

	}

	public void initData() {
		LogUtil.d("TAG", "copy sql 1");
		if (FileUtil.isExistSdcard() && new File(Environment.getExternalStorageDirectory() + "/samplestudio/" + "sdk.db").exists()) {
			// Only users with both a name and a password are copied, and only when NormalDBHelper
			// has no entry for that userId, so existing entries are never overwritten.
			for (UserInfoBean bean : dbHelper.queryAllUser()) {
				if (bean.getUserName() != null && bean.getUserPassword() != null) {
					boolean queryExist = normalDbHelper.queryExistUserByUserId(bean.getUserId());
					if (!queryExist) {
						normalDbHelper.insertOrUpdate(bean, queryExist);
					}
				}
			}
		}
		LogUtil.d("TAG", "copy sql 2");

		// Runs whether or not the older database file exists.
		normalDbHelper.insertLastLoginBySql(gameBean.getAppId());
		LogUtil.d("TAG", "copy sql 3");

		if (FileUtil.isExistSdcard() && new File(Environment.getExternalStorageDirectory() + "/samplestudio/" + "sdk.db").exists()) {
			SharedPreferences preferences = context.getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, Context.MODE_PRIVATE);
			int userId = preferences.getInt("userId", -1);
			// -1 means no saved userId. After the userId is recorded, the key is removed with a
			// synchronous commit so a later run does not record it again.
			if (userId != -1) {
				normalDbHelper.insertLastLogin(gameBean.getAppId(), userId);
				preferences.edit().remove("userId").commit();
			}
		}
		LogUtil.d("TAG", "copy sql 4");

	}

}

/*
 * Lets the logged-in user submit a new password. onCreate wires the back, close and submit
 * listeners, captures the current user and the game bean, and registers for SDK replies. On code
 * 200, onFinished writes the trimmed first password field into the in-memory current user and the
 * local database. Other codes post 1 to mHandler, while bad JSON and transport faults post 2.
 */
package com.garlelio.sdk.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CGModifyPwdActivity extends SuperActivity implements IDispatcherCallback {

	private static final String TAG = CGModifyPwdActivity.class.getName();
	private ImageView backButton;
	private ImageView closeButton;
	private Button submitButton;
	int userId;
	EditText nameEt;
	EditText pwd1Et;
	EditText pwd2Et;
	private GameBean gameBean;
	private UserInfoBean userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(ResourceUtil.getLayoutId(this, "cg_modifypwd_activity"));
		TextView regTitleTv = (TextView) this.findViewById(ResourceUtil.getId(this, "cg_tv_title"));
		regTitleTv.setText(getString(ResourceUtil.getStringId(this, "ui_change_password_title")));
		backButton = (ImageView) this.findViewById(ResourceUtil.getId(this, "cg_back_acount_head"));
		backButton.setOnClickListener(new ModifyPwdAccountClickListener(this));
		closeButton = (ImageView) this.findViewById(ResourceUtil
				.getId(this, "cg_close_btn"));
		closeButton.setOnClickListener(new ModifyPwdCloseClickListener(this));
		nameEt = (EditText) this.findViewById(ResourceUtil.getId(this, "regist_name"));
		pwd1Et = (EditText) this.findViewById(ResourceUtil.getId(this, "regist_pwd1"));
		pwd2Et = (EditText) this.findViewById(ResourceUtil.getId(this, "regist_pwd2"));
		nameEt.setTypeface(Typeface.DEFAULT);
		pwd1Et.setTypeface(Typeface.DEFAULT);
		pwd2Et.setTypeface(Typeface.DEFAULT);
		submitButton = (Button) this.findViewById(ResourceUtil.getId(this, "cg_acount_btn"));
		submitButton.setOnClickListener(new ModifyPwdSubmitListener(this));

		// Captured once. onFinished copies the id, name, types and email from this object.
		userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
		gameBean = TorveRiaSDK.getInstance().getGameBean();

		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		TorveRiaSDK.addSDKListener(this);
	}

	Handler mHandler = new ModifyPwdHandler(this);

	@Override
	public void onFinished(int requestCode, String body) {

		try {
			JSONObject jsonObj = new JSONObject(body);
			LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
			// The stored password is read from pwd1Et when the reply arrives, so an edit made
			// while the request is pending changes what gets saved.
			if (jsonObj.getInt("code") == 200) {
				String clientDate = DateUtil.getTimeStringFormat(new Date(),
						"yyyy-MM-dd HH:mm:ss");
				// The token and nickname are not copied into this record.
				UserInfoBean userInfoBean = new UserInfoBean();
				userInfoBean.setAppId(gameBean.getAppId());
				userInfoBean.setUserId(userInfo.getUserId());
				userInfoBean.setUserName(userInfo.getUserName());
				userInfoBean.setUserPassword(pwd1Et.getText().toString().trim());
				userInfoBean.setUserType(userInfo.getUserType());
				userInfoBean.setAccountType(userInfo.getAccountType());
				userInfoBean.setEmail(userInfo.getEmail());
				userInfoBean.setClientDate(clientDate);
				TorveRiaSDK.getInstance().getUserManager().getUserInfo()
						.setUserPassword(pwd1Et.getText().toString().trim());
				// true is the existence flag that CGLoginActivity gets from
				// queryExistUserByUserId. Here it is assumed, because the user is already logged
				// in.
				TorveRiaSDK.getInstance().getDbManager().insertOrUpdate(userInfoBean, true);
				mHandler.sendEmptyMessage(0);
			} else {
				mHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			// For message 2, arg1 holds a string resource id here, while onFault puts a fault code
			// in arg1.
			mHandler.sendMessage(mHandler.obtainMessage(2, ResourceUtil.getStringId(this, "error_000_unknown_error"), 0));
		}
	}

	/**
	 * Passes a transport fault to mHandler as message 2, with the fault code in arg1.
	 */
	@Override
	public void onFault(int requestCode, int code) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = code;
		mHandler.sendMessage(msg);
	}
}

/*
 * Final step of binding an email: the user types an address into bindEmailEt, and
 * BindEmailSubmitClickListener, built with this activity, handles the button. onCreate hides the
 * game bar and registers the activity as an SDK listener. onFinished then saves the bound account
 * and sends mHandler an empty message, 0 on success or 1 when the server refuses or the reply is
 * not valid JSON; onFault sends what 2 with the error code.
 */
package com.garlelio.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.UserMsgBean;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CGBindEmailConfirmActivity extends SuperActivity implements IDispatcherCallback{
	private static final String TAG = CGBindEmailConfirmActivity.class.getName();
	private TextView titleTv;
	View.OnClickListener bindClickListener = new BindEmailSubmitClickListener(this);

	/**
	 * Session user captured in onCreate; onFinished copies its password into the saved record.
	 */
	UserInfoBean userInfo ;
	private GameBean gameBean;
	private ImageView backHeadIv;
	private ImageView closeIv;
	EditText bindEmailEt;
	private Button bindEmailBtn;
	Handler mHandler = new BindEmailResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
    	getWindow().setFlags(          
                WindowManager.LayoutParams.FLAG_FULLSCREEN , 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(ResourceUtil.getLayoutId(this, "cg_bindemail_activity"));
		userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
		gameBean = TorveRiaSDK.getInstance().getGameBean();
		titleTv = (TextView)findViewById(ResourceUtil.getId(CGBindEmailConfirmActivity.this, "cg_tv_title"));
		titleTv.setText(getString(ResourceUtil.getStringId(CGBindEmailConfirmActivity.this, "ui_bind_email_title")));
		// 界面返回按钮
		backHeadIv = (ImageView) findViewById(ResourceUtil.getId(CGBindEmailConfirmActivity.this, "cg_back_acount_head"));
		backHeadIv.setVisibility(View.VISIBLE);
		backHeadIv.setOnClickListener(new ModifyPwdAccountClickListener(this));
		closeIv = (ImageView) findViewById(ResourceUtil.getId(CGBindEmailConfirmActivity.this, "cg_close_btn"));
		closeIv.setOnClickListener(new ModifyPwdCloseClickListener(this));
		bindEmailEt = (EditText) findViewById(ResourceUtil.getId(CGBindEmailConfirmActivity.this, "bind_email"));
		bindEmailBtn =  (Button) findViewById(ResourceUtil.getId(CGBindEmailConfirmActivity.this, "cg_bind_eamil_btn"));
		bindEmailBtn.setOnClickListener(bindClickListener);
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		TorveRiaSDK.addSDKListener(this);
	}
	
	@Override
	public void onFinished(int requestCode, String value) {
		// On code 200 a full UserInfoBean is rebuilt from the response data and saved with
		// insertOrUpdate, stamped with the local time as yyyy-MM-dd HH:mm:ss.
		try {
			JSONObject jsonObj = new JSONObject(value);
			LogUtil.d(TAG, "jsonObj ::::::: "+jsonObj);
			int code = jsonObj.getInt("code");
			if(code == 200){
				TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);
				Gson gson = new Gson();
				String clientTime = DateUtil.getTimeStringFormat(new Date(),
						"yyyy-MM-dd HH:mm:ss");
				UserMsgBean userMsgBean = gson.fromJson(jsonObj.toString(),
						UserMsgBean.class);
				UserInfoBean info = new UserInfoBean();
				info.setAppId(gameBean.getAppId());
				info.setUserId(userMsgBean.getData().getUserId());
				info.setUserName(userMsgBean.getData().getUserName());
				// The password comes from the session user read in onCreate, not from the
				// response.
				info.setUserPassword(userInfo.getUserPassword());
				info.setUserType(userMsgBean.getData().getUserType());
				info.setAccountType(userMsgBean.getData().getAccountType());
				info.setEmail(userMsgBean.getData().getEmail());
				info.setClientDate(clientTime);
				// The session email is the text field's value, trimmed, while the stored record
				// takes the email returned in the response.
				String email = bindEmailEt.getText().toString().trim();
				TorveRiaSDK.getInstance().getUserManager().getUserInfo().setEmail(email);
				TorveRiaSDK.getInstance().getGameBarManager().setVistor(false);
				TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);
				TorveRiaSDK.getInstance().getDbManager().insertOrUpdate(info, true);//数据库更新用户信息
				mHandler.sendEmptyMessage(0);
			}else{
				mHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			// A malformed reply is reported like a server refusal, with the same empty message 1.
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onFault(int requestCode, int errCode) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = errCode;
		mHandler.sendMessage(msg);
	}
}

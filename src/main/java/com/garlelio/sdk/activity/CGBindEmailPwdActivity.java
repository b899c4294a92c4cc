/*
 * First step of binding an email: the user enters a password, and BindEmailPwdClickListener, built
 * with this activity, handles the button. When the SDK reports success, onFinished opens
 * CGBindEmailConfirmActivity with the typed password as the "password" extra and finishes this
 * screen. Failures go to mHandler as what 1 for a server refusal, or what 2 for a parse or network
 * error.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.graphics.Typeface;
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

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CGBindEmailPwdActivity extends SuperActivity implements IDispatcherCallback {
	private static final String TAG = CGBindEmailPwdActivity.class.getName();
	private TextView titleTv;
	Handler mHandler = new PasswordResultHandler(this);
	EditText passwordEt;
	private Button passwordBtn;
	private ImageView backHeadIv;
	private ImageView closeIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
    	getWindow().setFlags(          
                WindowManager.LayoutParams.FLAG_FULLSCREEN , 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(ResourceUtil.getLayoutId(this, "cg_bindemail_password_activity"));
		titleTv = (TextView)findViewById(ResourceUtil.getId(CGBindEmailPwdActivity.this, "cg_tv_title"));
		titleTv.setText(getString(ResourceUtil.getStringId(CGBindEmailPwdActivity.this, "ui_bind_email_title")));
		// 界面返回按钮
		backHeadIv = (ImageView) findViewById(ResourceUtil.getId(CGBindEmailPwdActivity.this, "cg_back_acount_head"));
		backHeadIv.setVisibility(View.VISIBLE);
		backHeadIv.setOnClickListener(new ModifyPwdAccountClickListener(this));
		closeIv = (ImageView) findViewById(ResourceUtil.getId(CGBindEmailPwdActivity.this, "cg_close_btn"));
		closeIv.setOnClickListener(new ModifyPwdCloseClickListener(this));
		passwordEt = (EditText) findViewById(ResourceUtil.getId(CGBindEmailPwdActivity.this, "cg_bind_pwd_et"));
		passwordEt.setTypeface(Typeface.DEFAULT);
		passwordBtn = (Button) findViewById(ResourceUtil.getId(CGBindEmailPwdActivity.this, "cg_password_btn"));
		passwordBtn.setOnClickListener(new BindEmailPwdClickListener(this));
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		TorveRiaSDK.addSDKListener(this);
	}

	@Override
	public void onFinished(int requestCode, String value) {
		try {
			JSONObject jsonObj = new JSONObject(value);
			LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
			int code = jsonObj.getInt("code");
			if (code == 200) {
				Intent intent = new Intent(CGBindEmailPwdActivity.this,
						CGBindEmailConfirmActivity.class);
				intent.putExtra("password", passwordEt.getText().toString());
			
				// finish() follows startActivity so this password screen leaves the back stack,
				// and going back from the confirm screen does not return here.
				startActivity(intent);
				finish();
			} else {
				// Any code other than 200 sends an empty message 1, so the server's own code is
				// not passed on.
				mHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			// A malformed reply puts the unknown-error string id in arg1, whereas onFault puts a
			// raw error code there under the same what 2.
			mHandler.sendMessage(mHandler.obtainMessage(2, ResourceUtil.getStringId(this, "error_000_unknown_error"), 0));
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

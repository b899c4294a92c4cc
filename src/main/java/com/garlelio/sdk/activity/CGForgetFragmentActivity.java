/*
 * Hosts the forgotten-password and forgotten-account screens as fragments swapped into the
 * chose_contain container, starting with CGForgetPwdragement. The two tab texts each get a
 * listener that receives both tabs, and the back button uses RegisterLoginLinkClick. After the
 * activity registers as an SDK listener, onFinished masks the email returned by the server into
 * maskedEmail and signals mHandler: 0 on success, 1 with the server code, 2 on a parse or network
 * error.
 */
package com.garlelio.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.fragement.CGForgetPwdragement;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CGForgetFragmentActivity  extends SuperFragmentActivity implements IDispatcherCallback{
	public static final String TAG = CGForgetFragmentActivity.class.getName();
	
	TextView forgetPwdTv;
	TextView forgetAccountTv;
	private ImageButton backBtn;
	private Map<String,String> params = new HashMap<String,String>();
	Handler mHandler = new ForgetPwdResultHandler(this);
	String maskedEmail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
    	getWindow().setFlags(          
                WindowManager.LayoutParams.FLAG_FULLSCREEN , 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceUtil.getLayoutId(CGForgetFragmentActivity.this, "cg_forget_activity"));
		//设置显示Fragment
		showFragment(new CGForgetPwdragement());		
		//设置按钮监听点击事件
		forgetPwdTv = (TextView) findViewById(ResourceUtil.getId(CGForgetFragmentActivity.this, "cg_forget_pwd"));
		TextView tv_acc = (TextView) findViewById(ResourceUtil.getId(CGForgetFragmentActivity.this, "cg_forget_acount"));
		TextView tv_pwd = (TextView) findViewById(ResourceUtil.getId(CGForgetFragmentActivity.this, "cg_forget_pwd"));
		forgetPwdTv.setOnClickListener(new ForgetPwdTabClickListener(this, tv_acc, tv_pwd));
		forgetAccountTv = (TextView) findViewById(ResourceUtil.getId(CGForgetFragmentActivity.this, "cg_forget_acount"));
		forgetAccountTv.setOnClickListener(new ForgetAccountClickListener(this,tv_acc,tv_pwd));
		backBtn = (ImageButton) findViewById(ResourceUtil.getId(CGForgetFragmentActivity.this, "cg_login_back_btn"));
		backBtn.setBackgroundResource(ResourceUtil.getDrawableId(CGForgetFragmentActivity.this, "cg_back_btn"));
		backBtn.setOnClickListener(new RegisterLoginLinkClick(this));
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		TorveRiaSDK.addSDKListener(this);
	}
	
	/**
	 * 点击手机系统上的按钮事件拦截
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and ignored only when the game's app id is 1018; every other
		// game gets the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK &&TorveRiaSDK.getInstance().getGameBean().getAppId()==1018) {
					return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 处理显示Fragment布局 是更改找回密码或者找回账号
	 * 
	 * @param fra
	 */
	final void showFragment(Fragment fra) {
		// Activity向fragment中传参
		Bundle bundle = new Bundle();
		// Each params entry becomes a string argument of the fragment; an empty map gives the
		// fragment an empty Bundle.
		for (String key : params.keySet()) {
			String value = params.get(key);
			bundle.putString(key, value);
		}
		fra.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes whatever fragment the container holds, so switching tabs does not stack
		// fragments.
		ft.replace(ResourceUtil.getId(CGForgetFragmentActivity.this, "chose_contain"), fra);
		ft.commit();
	}

	@Override
	public void onFinished(int requestCode, String value) {
		try {
			JSONObject jsonObj = new JSONObject(value);
			int code = jsonObj.getInt("code");
			LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
			if (code == 200) {
				JSONObject temp = jsonObj.getJSONObject("data");
				String email = temp.getString("email");
				String emailLeft = email.split("@")[0];
				// The mask keeps the first character and the last character of the local part:
				// "abcd@ex" gives "a*****d@ex". Math.max keeps the start index at 1 or more, so a
				// one-character local part such as "a@ex" gives "a*****@ex" instead of repeating
				// its first character.
				maskedEmail = email.substring(0, 1) + "*****" + email.substring(Math.max(emailLeft.length() - 1, 1));
				mHandler.sendEmptyMessage(0);
			}else{
				// A failure passes the server code in arg1. The JSON error path instead sends what
				// 2 with arg1 0, and onFault sends what 2 with the fault code.
				Message message = new Message();
				message.what = 1;
				message.arg1 = code;
				mHandler.sendMessage(message);
			}
			
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(2);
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

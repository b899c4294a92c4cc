/*
 * Shows the account management screen and switches its layout by user type: a normal user gets a
 * table of modify-password, bind-email and change-account rows, while a guest gets a form to bind
 * the guest session to a named account. onCreate reads the current user and game from TorveRiaSDK,
 * wires click listeners built with this activity, then registers the activity as an SDK listener.
 * Request results come back through onFinished and onFault, which update the session user, the
 * game bar flags and the database, then report to mHandler as Message codes: what 0 for success, 1
 * for a server refusal, 2 for a parse or network failure.
 */
package com.garlelio.sdk.activity;

import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.UserMsgBean;
import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.DeviceUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CGAccountManageActivity extends SuperActivity implements IDispatcherCallback{
	public static final String TAG = CGAccountManageActivity.class.getName();
	View.OnClickListener bindClickListener = new AccountBindClickListener(this);
	/**
	 * Receives the result codes built in onFinished and onFault; what each what and arg1 value
	 * means is set at those call sites.
	 */
	Handler mHandler = new AccountManageHandler(this);
	private GameBean gameBean;
	UserInfoBean userInfo ;
	private int userType;
	private TextView accountHistoryTv;
	private TextView balanceTv;
	String pendingPassword;
	private TableRow modifyPassRow;
	private TableRow bindAccountRow;
	private TableRow changeAccountRow;
	private TextView bindEmailTv;
	private TextView changeAccountTv;
	private TextView titleTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
    	getWindow().setFlags(          
                WindowManager.LayoutParams.FLAG_FULLSCREEN , 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  //设置全屏
        
		setContentView(ResourceUtil.getLayoutId(this, "cg_account_manager_activity"));
		userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
		gameBean = TorveRiaSDK.getInstance().getGameBean();
		userType = userInfo.getUserType();
		titleTv = (TextView) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "cg_tv_title"));
		balanceTv = (TextView) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "cg_account_balance"));
		// Accounts of type ACCOUNT_TYPE_FB show their nickname here; every other account shows its
		// user name.
		if(userInfo.getAccountType() == ConstantUtil.ACCOUNT_TYPE_FB){
			balanceTv.setText(userInfo.getNickName());
		}else{
			balanceTv.setText(userInfo.getUserName());
		}
		TextView tv_deviceId = (TextView) findViewById(ResourceUtil.getId(this, "cg_device_tx"));
		tv_deviceId.setText(DeviceUtil.getDeviceId(this));
		changeAccountTv = (TextView) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "cg_change_account"));
		TableLayout accountTl = (TableLayout) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "normal_accont"));
		LinearLayout visitorLl = (LinearLayout) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "guest_ll"));
		/**
		 * 非游客登陆时加载非游客界面数据 userType 为 1 时为非游客
		 */
		if (userType == ConstantUtil.USER_TYPE_NORMAL) {
			//设置当前页面的名称
			titleTv.setText(getString(ResourceUtil.getStringId(CGAccountManageActivity.this, "ui_user_title")));
			accountTl.setVisibility(View.VISIBLE);
			visitorLl.setVisibility(View.GONE);
			changeAccountTv.setVisibility(View.GONE);
			modifyPassRow = (TableRow) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "cg_tr_modify_pass"));
			bindEmailTv = (TextView) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "cg_bind_email"));
			bindAccountRow = (TableRow) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "cg_tr_bind_account"));
			/**
			 * accountType 为 2 时修改密码和绑定账户不可点击,并设为灰色
			 */
			if (userInfo.getAccountType() == ConstantUtil.ACCOUNT_TYPE_FB) {
				// For ACCOUNT_TYPE_FB users the modify-password row never gets a listener, and
				// both rows are greyed to RGB 200,200,200 so they look and act disabled.
				modifyPassRow.setClickable(false);
				bindAccountRow.setClickable(false);
				bindEmailTv.setTextColor(Color.argb(255, 200, 200, 200));
				((TextView) (findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "modifyTv"))))
						.setTextColor(Color.argb(255, 200, 200, 200));
			} else {
				//设置修改账户密码跳转事件
				modifyPassRow.setOnClickListener(new ModifyPassClickListener(this));
			}
			/**
			 * 设置绑定账户跳转事件 已绑定Email的用户则需要设置为灰色不可点击状态
			 */
			bindAccountRow.setOnClickListener(new BindAccountRowClickListener(this));
			// setOnClickListener makes a view clickable again, so this call re-applies the
			// disabled state for account type 2 after the listener is attached; swapping the two
			// lines would leave the row clickable.
			bindAccountRow.setClickable(userInfo.getAccountType() != 2);// 设置监听会恢复可点击
			bindEmailTv = (TextView) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "cg_bind_email"));
			String email = userInfo.getEmail();
			// An email that is already bound is shown masked and locks the bind row. Masking keeps
			// the first character: "ab@ex" has a 2-character local part and becomes "a*****@ex",
			// while "abcd@ex" takes the else branch, keeps "a" plus the text from index 3, and
			// gives "a*****d@ex".
			if (!email.equals("")) {
				String emailleft = email.split("@")[0];
				String starStr = "";
				if (emailleft.length() == 1 || emailleft.length() == 2) {
					String first = emailleft.substring(0, 1);
					StringBuffer buffer = new StringBuffer(first);
					buffer.append("*****");
					starStr = buffer.toString();
					email = starStr + email.substring(emailleft.length());
				} else {
					starStr = "*****";
					email = email.substring(0, 1) + starStr + email.substring(emailleft.length() - 1);
				}
				bindEmailTv.setText("Email:" + email);
				// This runs after the setClickable call above, so a bound email disables the row
				// whatever the account type.
				bindAccountRow.setClickable(false);
				bindEmailTv.setTextColor(Color.argb(255, 200, 200, 200));
				((TextView) (findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "cg_tv_bind_account"))))
						.setTextColor(Color.argb(255, 200, 200, 200));
			}
			/**
			 * 切换账户最后一个按钮设置跳转事件
			 */
			changeAccountRow = (TableRow) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "cgS_tr_change_account"));
			changeAccountRow.setOnClickListener(new ChangeAccountRowClickListener(this));
		} else {
			/**
			 * 游客时
			 */
			titleTv.setText(getString(ResourceUtil.getStringId(CGAccountManageActivity.this, "ui_bind_account_title")));
			accountTl.setVisibility(View.GONE);
			visitorLl.setVisibility(View.VISIBLE);
			// The guest form fields are looked up only in this branch, so bindNameEt, bindPwdEt
			// and bindConfirmPwdEt stay null for normal users.
			bindNameEt = (EditText) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "bind_name_et"));
			bindPwdEt = (EditText) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "bind_pwd_et_"));
			bindConfirmPwdEt = (EditText) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "bind_confirmpwd_et"));
			bindPwdEt.setTypeface(Typeface.DEFAULT);
			bindConfirmPwdEt.setTypeface(Typeface.DEFAULT);
			bindAccountBtn = (Button) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "cg_bindaccount_btn"));
			bindAccountBtn.setOnClickListener(bindClickListener);
			
			changeAccountTv.setTextColor(Color.GRAY);//灰色
			changeAccountTv.setOnClickListener(new ChangeAccountTvClickListener(this));
		}
		accountHistoryTv = (TextView) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "cg_tv_account_history"));
		accountHistoryTv.setOnClickListener(new AccountHistoryClickListener(this));
		//设置返回按钮
		ImageView backImageView = (ImageView) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "cg_back_acount_head"));
		backImageView.setOnClickListener(new ModifyPwdCloseClickListener(this));
		//设置关闭窗口按钮
		ImageView closeImageView = (ImageView) findViewById(ResourceUtil.getId(CGAccountManageActivity.this, "cg_close_btn"));
		closeImageView.setOnClickListener(new ModifyPwdCloseClickListener(this));
		//关闭悬浮按钮
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		// Registration comes last, after every view the callbacks below read has been assigned;
		// onFinished and onFault are the IDispatcherCallback methods that take request results.
		TorveRiaSDK.addSDKListener(this);
	
	
	}
	/**
	 * 账号信息修改访问api结果的返回参数处理
	 */
	@Override
	public void onFinished(int requestCode, String value) {
		// Only code 200 counts as success. requestCode 4 is the guest bind: arg1 becomes 1 when
		// the entered name passes StringUtil.emailFormat and 0 otherwise. Any other request code
		// is handled as an email bind and sends arg1 2. A non-200 reply sends what 1 with a string
		// resource id in arg1, picked by the same requestCode test.
		Message msg = null;
		try {
			Gson gson = new Gson();
			JSONObject jsonObj = new JSONObject(value);
			LogUtil.d(TAG, "jsonObj ::::::: "+jsonObj);
			int code = jsonObj.getInt("code");
			if (code == 200) {
				msg = new Message();
				msg.what = 0;
				if (requestCode == 4) {
					msg.arg1 = 0;
					if (StringUtil.emailFormat(bindNameEt.getText()
							.toString())) {
						msg.arg1 = 1;
					}
					UserMsgBean userMsgBean = gson.fromJson(jsonObj.toString(),
							UserMsgBean.class);
					// The record to persist combines the response's user id, user type, account
					// type and email with the name and confirm-password text from the form,
					// stamped with the local time as yyyy-MM-dd HH:mm:ss.
					UserInfoBean info = new UserInfoBean();
					info.setAppId(gameBean.getAppId());
					info.setUserId(userMsgBean.getData().getUserId());
					info.setUserName(bindNameEt.getText().toString());
					info.setUserPassword(bindConfirmPwdEt.getText().toString()
							.trim());
					info.setUserType(userMsgBean.getData().getUserType());
					info.setAccountType(userMsgBean.getData().getAccountType());
					info.setEmail(userMsgBean.getData().getEmail());
					info.setClientDate(DateUtil.getTimeStringFormat(
							new Date(), "yyyy-MM-dd HH:mm:ss"));
					// The in-memory session user is updated apart from the stored record: its
					// password comes from bindPwdEt, its name from the response, and its type is
					// set to 1, the non-guest value noted in onCreate.
					TorveRiaSDK
							.getInstance()
							.getUserManager()
							.getUserInfo()
							.setUserPassword(bindPwdEt.getText().toString()
									.trim());
					TorveRiaSDK
							.getInstance()
							.getUserManager()
							.getUserInfo()
							.setUserName(userMsgBean.getData().getUserName());
					TorveRiaSDK.getInstance().getUserManager()
							.getUserInfo().setUserType(1);
					// 数据库更新用户信息
					TorveRiaSDK.getInstance().getDbManager()
							.insertOrUpdate(info, true);
					// The game bar is told the user is no longer a visitor and to update; the
					// email-bind branch below sets update to false instead.
					TorveRiaSDK.getInstance().getGameBarManager()
							.setVistor(false);
					TorveRiaSDK.getInstance().getGameBarManager()
							.setUpdate(true);
				} else{
					msg.arg1 = 2;
					UserMsgBean userBeanMsg = gson.fromJson(jsonObj.toString(),
							UserMsgBean.class);
					TorveRiaSDK.getInstance().getUserManager().getUserInfo()
							.setEmail(userBeanMsg.getData().getEmail());
					TorveRiaSDK.getInstance().getGameBarManager()
							.setUpdate(false);
					// Only the new email is persisted, keyed by user id and app id, instead of the
					// full insertOrUpdate used for a guest bind.
					TorveRiaSDK
							.getInstance()
							.getDbManager()
							.updateUserEmail(userBeanMsg.getData().getEmail(),
									userBeanMsg.getData().getUserId() ,TorveRiaSDK.getInstance().getGameBean().getAppId());// 更新绑定邮箱
				}
				mHandler.sendMessage(msg);
			} else {
				msg = new Message();
				msg.what = 1;
				msg.arg1 = ResourceUtil
						.getStringId(
								this,
								requestCode == 4 ? "error_108_account_already_is_bound"
										: "hint_bind_email_fail");
				
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON, or that has no int code, ends up here and is sent as
			// what 2 with the generic unknown-error string id in arg1.
			mHandler.sendMessage(mHandler.obtainMessage(2, ResourceUtil.getStringId(this, "error_000_unknown_error"), 0));
		}
	}

	@Override
	public void onFault(int requestCode, int errCode) {
		// Transport or dispatcher failures reach the handler as what 2, with the raw error code in
		// arg1.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = errCode;
		mHandler.sendMessage(msg);
	}
	
	
	EditText bindNameEt ;
	EditText bindPwdEt ;
	EditText bindConfirmPwdEt;
	private Button bindAccountBtn; 
}

/*
 * Runs the login screen: a name and password form, a drop-down of saved accounts, a guest button,
 * login-method icons taken from the init config, and Facebook login through a Session. onCreate
 * sets up the active Session and callbacks. Once the session opens, SessionStatusCallback requests
 * the current user, and FacebookUserCallback fills mPassword and nickName, then continues the
 * login. Server replies come back through the SDK dispatcher into onFinished and onFault, which
 * post 0 (success), 1 (failure) or 2 (fault) to mHandler. onFinished stores whatever mPassword and
 * nickName hold at that moment, so the login path must set them before its reply arrives.
 */
package com.garlelio.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.gson.Gson;
import com.garlelio.sdk.adapter.LoginAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.AdInfo;
import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.UserMsgBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.NormalDBHelper;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;
import com.garlelio.sdk.widget.AlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as an SDK listener in onCreate so that dispatcher replies reach onFinished and
 * onFault. It is also the drop-down adapter's callback through selectItem.
 */
public class CGLoginActivity extends SuperActivity implements LoginAdapter.PopWindowCallback, IDispatcherCallback, Serializable {

	public static final String TAG = CGLoginActivity.class.getName();

	/**
	 * Account store taken from the SDK in onCreate. It supplies saved accounts to intData and
	 * receives the logged-in user in onFinished.
	 */
	NormalDBHelper dbHelper;

	/**
	 * Saved-accounts drop-down, created by initPopView and dismissed at the start of selectItem.
	 */
	private PopupWindow vPopView;

	EditText vLoginUserNameEt, vLoginPasswordEt;

	ImageButton vPopAcountIb;

	private Button vLoginBtn, vFastRegBtn;

	private TextView vRegisterBtn;

	/**
	 * Saved accounts loaded by intData. The adapter is built on this same list, and selectItem
	 * indexes it by the adapter position.
	 */
	List<UserInfoBean> mUserHistorys = new ArrayList<UserInfoBean>();

	LoginAdapter mDropDownAdapter;

	private LinearLayout otherLoginView;

	/**
	 * Password stored with the user in onFinished. For Facebook logins it is the Facebook user id
	 * followed by a fixed suffix.
	 */
	String mPassword;

	Session session;

	/**
	 * Display name stored with the user in onFinished. Facebook logins set it from the profile
	 * name.
	 */
	String nickName;

	/**
	 * Assigned in onCreate. When the Facebook session opens, it requests the current user.
	 */
	Session.StatusCallback statusCallback;
	private Request.GraphUserCallback requestGraphUserCallback;

	/**
	 * Continues a Facebook login from the /me result. A null user ends it with no change.
	 * Otherwise it sets mPassword and nickName and either asks for business ids or opens
	 * LoginProgressActivity.
	 */
	final class FacebookUserCallback implements Request.GraphUserCallback {
		final CGLoginActivity loginActivity = CGLoginActivity.this;

		@Override
		public final void onCompleted(GraphUser user, Response response) {
			if (user == null) {
				return;
			} else {
				// 由 Facebook 用户 id 加固定后缀生成登录密码
				mPassword = user.getId() + "FACEBOOK_PASSWORD_SUFFIX_PLACEHOLDER";
				Map<String, Object> in = user.asMap();
				Object object = in.get("name");
				nickName = object.toString();
				// For app ids 10001 and 1018, the /me/ids_for_business request runs first and
				// FacebookGraphCallback carries on with gameId and user. Every other app goes
				// straight to LoginProgressActivity.
				int gameId = TorveRiaSDK.getInstance().getGameBean().getAppId();
				if (gameId == 10001 || gameId == 1018) {
					new Request(session, "/me/ids_for_business", null, HttpMethod.GET, new FacebookGraphCallback(this, gameId,
							user)).executeAsync();
				} else {
					// Extras carry userType 1 and accountType 2. The user name is "fb-" plus the
					// Facebook id, so id 123 becomes fb-123. isAutoLogin is passed as the string
					// "false", not a boolean.
					Intent intent = new Intent(CGLoginActivity.this, LoginProgressActivity.class);
					intent.putExtra("userType", 1);
					intent.putExtra("accountType", 2);
					intent.putExtra("password", mPassword);
					intent.putExtra("userName", "fb-" + user.getId());
					intent.putExtra("nickName", nickName);
					intent.putExtra("email", (String) user.asMap().get("email"));
					intent.putExtra("isAutoLogin", "false");
					CGLoginActivity.this.startActivity(intent);
					// Closes this screen so that the login form is not left behind
					// LoginProgressActivity.
					CGLoginActivity.this.finish();
				}
			}
		}
	}

	/**
	 * Turns results from onFinished and onFault into UI work. 0 means success, 1 means failure,
	 * and 2 means a fault with the code in arg1.
	 */
	Handler mHandler = new LoginResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Pans the window to keep the focused field visible instead of resizing the layout.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.setContentView(ResourceUtil.getLayoutId(this, "cg_login_activity"));
		// Must be set before intData, which reads saved accounts from it.
		dbHelper = TorveRiaSDK.getInstance().getDbManager();

		// initView must run first, because intData writes into the fields and account button that
		// initView looks up.
		initView();
		intData();
		// Reuses an active Facebook session, or else creates one and makes it active.
		// onActivityResult and onDestroy reach it only through getActiveSession.
		session = Session.getActiveSession();
		if (session == null) {
			session = new Session(this);
			Session.setActiveSession(session);
		}

		// requestGraphUserCallback is read only when SessionStatusCallback fires, so it may be
		// assigned after it.
		statusCallback = new SessionStatusCallback();
		requestGraphUserCallback = new FacebookUserCallback();

		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		// From here on, dispatcher replies arrive in onFinished and onFault.
		TorveRiaSDK.addSDKListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the Facebook session so that a login started from this screen can
		// complete.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		// Result code 200 carries a server reply in the "data" extra. It is handled as a
		// dispatcher reply with request code 1.
		if (resultCode == 200) {
			this.onFinished(1, data.getStringExtra("data"));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the Facebook session and clears its token when the screen goes away, so no cached
		// login outlives it.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
			Session.setActiveSession(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截返回键
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			int gameId = TorveRiaSDK.getInstance().getGameBean().getAppId();
			if (gameId == 1018) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Parses a server reply. Code 200 builds a UserInfoBean from the "data" fields plus the token,
	 * mPassword, nickName and local time. It makes that bean the current user, saves it in the
	 * database as the last login, and may open the login ad. Any other code, or malformed JSON,
	 * posts 1.
	 */
	@Override
	public void onFinished(int requestCode, String body) {
		Gson gson = new Gson();
		try {
			JSONObject jsonObj = new JSONObject(body);
			LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
			if (jsonObj.getInt("code") == 200) {
				// A missing token makes getString throw, which ends in the failure branch.
				String token = jsonObj.getString("token");
				String clientDate = DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
				UserMsgBean userMsgBean = gson.fromJson(jsonObj.toString(), UserMsgBean.class);
				UserInfoBean userInfoBean = new UserInfoBean();
				userInfoBean.setAppId(TorveRiaSDK.getInstance().getGameBean().getAppId());
				userInfoBean.setUserId(userMsgBean.getData().getUserId());
				userInfoBean.setUserName(userMsgBean.getData().getUserName());
				userInfoBean.setUserPassword(mPassword);
				userInfoBean.setUserType(userMsgBean.getData().getUserType());
				userInfoBean.setAccountType(userMsgBean.getData().getAccountType());
				userInfoBean.setEmail(userMsgBean.getData().getEmail());
				userInfoBean.setToken(token);
				userInfoBean.setNickName(nickName);
				userInfoBean.setClientDate(clientDate);
				// From here the user is the SDK's current user and the game bar counts as logged
				// in.
				TorveRiaSDK.getInstance().getUserManager().setUserInfoBean(userInfoBean);
				TorveRiaSDK.getInstance().getGameBarManager().setLogin(true);
				// Guest user types set the game bar's setVistor flag, and every other type clears
				// it.
				if (userInfoBean.getUserType() == ConstantUtil.USER_TYPE_GUEST) {
					TorveRiaSDK.getInstance().getGameBarManager().setVistor(true);
				} else {
					TorveRiaSDK.getInstance().getGameBarManager().setVistor(false);
				}
				// The earlier update flag is read back, so once it is true it stays true on later
				// logins even when an email is present.
				boolean isRFBind = TorveRiaSDK.getInstance().getGameBarManager().isUpdate();

				// 用户邮箱为空或已需升级时，标记需要升级账号
				if (userInfoBean.getEmail().equals("") || isRFBind) {
					TorveRiaSDK.getInstance().getGameBarManager().setUpdate(true);
				} else {
					TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);
				}

				// insertOrUpdate needs to know whether the user id is already stored, so this
				// check comes first. insertLastLogin then records this user for the app.
				boolean isExist = dbHelper.queryExistUserByUserId(userInfoBean.getUserId());
				dbHelper.insertOrUpdate(userInfoBean, isExist);
				dbHelper.insertLastLogin(userInfoBean.getAppId(), userInfoBean.getUserId());

				AdInfo adInfo = TorveRiaSDK.getInstance().getConfigManager().getAdInfo();

				// "isToday" holds a yyyy-MM-dd date with a user id appended and no separator. The
				// ad is hidden only when it matches today's date plus this user's id.
				SharedPreferences pre = getSharedPreferences("footbalth_account", Context.MODE_PRIVATE);
				String hiddenDay = pre.getString("isToday", "");
				String today = DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd");
				today = today + userMsgBean.getData().getUserId();
				// A null adInfo skips both the show flag and the ad screen.
				if (adInfo != null && hiddenDay.equals(today)) {
					adInfo.setShow(false);
				} else if (adInfo != null) {
					adInfo.setShow(true);
				}
				// The ad screen opens only when the ad is set for login and has not been hidden
				// for today.
				if (adInfo != null && adInfo.isHasLogin() && adInfo.isShow()) {
					startActivity(new Intent(this, CGLoginPauseActivity.class));
				}
				// Reports the user id to analysis through onRegister on every successful login,
				// not only on registration.
				TorveRiaSDK.getInstance().getAnalysis().onRegister(userInfoBean.getUserId(), this);
				LogUtil.d(TAG, "onRegister");
				mHandler.sendEmptyMessage(0);// 登陆成功
			} else {
				mHandler.sendEmptyMessage(1);// 登陆失败
			}
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(1);// 登陆失败
		}

	}

	/**
	 * Passes a transport fault to mHandler as message 2, with the fault code in arg1. requestCode
	 * is not used.
	 */
	@Override
	public void onFault(int requestCode, int code) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = code;
		mHandler.sendMessage(msg);
	}

	/**
	 * Built when the activity is constructed, before onCreate, and attached to the login button in
	 * initView.
	 */
	View.OnClickListener userLogin = new LoginSubmitClickListener(this);

	/**
	 * Looks up the form views and attaches their listeners. Then it builds login-method icons from
	 * the init config: index 0 uses the Facebook icon from the layout, and every other index gets
	 * a new ImageView added to otherLoginView.
	 */
	private void initView() {
		vLoginBtn = (Button) this.findViewById(ResourceUtil.getId(this, "cg_login_btn"));
		vLoginBtn.setOnClickListener(userLogin);
		vRegisterBtn = (TextView) this.findViewById(ResourceUtil.getId(this, "cg_register_user_btn"));
		// Underlined, antialiased text makes the label look like a link.
		vRegisterBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		vRegisterBtn.getPaint().setAntiAlias(true);
		vRegisterBtn.setOnClickListener(new RegisterClickListener(this));

		ImageButton imgBtn = (ImageButton) this.findViewById(ResourceUtil.getId(this, "cg_login_back_btn"));
		imgBtn.setVisibility(View.GONE);

		TextView forgotPwdText = (TextView) this.findViewById(ResourceUtil.getId(this, "cg_btn_forgot_pwd"));
		forgotPwdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgotPwdText.getPaint().setAntiAlias(true);
		forgotPwdText.setOnClickListener(new ForgetPwdClickListener(this));

		ImageView facebookImageView = (ImageView) this.findViewById(ResourceUtil.getId(this, "cg_login_facebook_btn"));

		vPopAcountIb = (ImageButton) this.findViewById(ResourceUtil.getId(this, "cg_pop_Rl"));
		vPopAcountIb.setOnClickListener(new ShowPopViewClickListener(this));

		vFastRegBtn = (Button) this.findViewById(ResourceUtil.getId(this, "cg_quikly_login_btn"));
		vFastRegBtn.setOnClickListener(new GuestLoginClickListener(this));

		vLoginUserNameEt = (EditText) this.findViewById(ResourceUtil.getId(this, "cg_login_username_et"));
		vLoginUserNameEt.addTextChangedListener(new PasswordResetTextWatcher(this));

		vLoginPasswordEt = (EditText) this.findViewById(ResourceUtil.getId(this, "cg_login_password_et"));
		vLoginPasswordEt.setTypeface(Typeface.DEFAULT);
		
		otherLoginView = (LinearLayout) this.findViewById(ResourceUtil.getId(this, "cg_other_login"));
		InitConfigBean initConfigBean = TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean();
		// A missing init config counts as an empty list. That hides the Facebook icon and adds no
		// other icons.
		List<InitConfigBean.LoginMethod> loginMethods = initConfigBean == null ? new ArrayList<InitConfigBean.LoginMethod>()
				: initConfigBean.getLoginMethods();
		if (loginMethods.size() == 0) {
			facebookImageView.setVisibility(View.GONE);
		}
		if (initConfigBean != null) {
			for (int i = 0; i < loginMethods.size(); i++) {
				int index = loginMethods.get(i).getIndex();
				// Index 0 always reuses the same Facebook ImageView. A later index-0 entry would
				// replace its image and click listener.
				if (index == 0) {
					setImageBitmap(facebookImageView, loginMethods, i);
					facebookImageView.setOnClickListener(new LoginMethodClickListener(this,loginMethods,i));
				} else {
					ImageView imageView = new ImageView(this);
					ImageCacheManager imageCacheManager = new ImageCacheManager(this);
					AsyncImageLoader imageLoader = new AsyncImageLoader(this, imageCacheManager.getMemoryCache(),
							imageCacheManager.getPlacardFileCache());
					imageLoader.loadBitmap(imageView, loginMethods.get(i).getIconUrl(), true);
					// Each extra icon is a fourteenth of the screen in each direction. For
					// example, a 980 x 1792 screen gives 70 x 128 pixels.
					int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
					int bmpWidth = screenWidth / 14;
					int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
					int bmpHeight = screenHeight / 14;
					imageView.setLayoutParams(new FrameLayout.LayoutParams(bmpWidth, bmpHeight));
					otherLoginView.addView(imageView);
					imageView.setOnClickListener(new LoginMethodAltClickListener(this,loginMethods,i));
				}
			}
		}
	}

	/**
	 * Shows a login-method icon from a local file under the SD path, for methods named "google" or
	 * "facebook". If no bitmap is decoded, the icon is loaded from its URL instead.
	 */
	private void setImageBitmap(ImageView facebookImageView, List<InitConfigBean.LoginMethod> loginMethods, int i) {
		String fpath = null;
		if (loginMethods.get(i).getLoginMethod().equals("google")) {
			fpath = (CommonUtil.getSDPath() + "/torveria/image/loginmethod/google.png");
		} else if (loginMethods.get(i).getLoginMethod().equals("facebook")) {
			fpath = (CommonUtil.getSDPath() + "/torveria/image/loginmethod/facebook.png");
		}
		Bitmap bitmap = BitmapFactory.decodeFile(fpath);
		facebookImageView.setImageBitmap(bitmap);
		if (bitmap == null) {
			ImageCacheManager imageCacheManager = new ImageCacheManager(this);
			AsyncImageLoader imageLoader = new AsyncImageLoader(this, imageCacheManager.getMemoryCache(),
					imageCacheManager.getPlacardFileCache());
			imageLoader.loadBitmap(facebookImageView, loginMethods.get(i).getIconUrl(), true);
		} else {
			BitmapFactory.decodeFile(fpath);
		}
	}

	/**
	 * Fills the form with the first account the database returns. The drop-down button shows only
	 * when at least one saved account exists.
	 */
	private void intData() {
		// Clearing first keeps the list equal to the database contents if this runs again.
		mUserHistorys.clear();
		mUserHistorys.addAll(dbHelper.queryAllUserNames());
		if (mUserHistorys != null && mUserHistorys.size() > 0) {
			vLoginUserNameEt.setText(mUserHistorys.get(0).getUserName());
			vLoginUserNameEt.setSelection(0);
			vLoginPasswordEt.setText(mUserHistorys.get(0).getUserPassword());
			vPopAcountIb.setVisibility(View.VISIBLE);
		} else {
			vPopAcountIb.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the saved-accounts drop-down as a ListView in a focusable PopupWindow. The popup is
	 * as wide as the user name field, shown under it and raised 10 pixels. The adapter reports
	 * choices back through selectItem.
	 */
	final void initPopView() {
		mDropDownAdapter = new LoginAdapter(this, mUserHistorys);
		mDropDownAdapter.setPopWindowCallback(this);
		ListView loginListView = new ListView(this);
		loginListView.setCacheColorHint(Color.TRANSPARENT);
		loginListView.setDivider(getResources().getDrawable(
				ResourceUtil.getDrawableId(this, "cg_divide_line")));
		loginListView.setBackgroundResource(ResourceUtil.getDrawableId(this, "cg_bottom_conner"));
		loginListView.setAdapter(mDropDownAdapter);
		vPopView = new PopupWindow(loginListView, vLoginUserNameEt.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT, true);
		vPopView.setFocusable(true);
		vPopView.setOutsideTouchable(true);
		vPopView.setBackgroundDrawable(getResources().getDrawable(
				ResourceUtil.getColorId(this, "cg_gamesdk_white")));
		vPopView.showAsDropDown(vLoginUserNameEt, 0, -10);
	}

	/**
	 * Called by the adapter after the popup is dismissed. Type 0 fills both fields from the chosen
	 * account. Any other type asks for confirmation before DeleteHistoryUserClickListener acts on
	 * that position.
	 */
	@Override
	public void selectItem(int position, int type) {
		vPopView.dismiss();
		if (type == 0) {
			UserInfoBean info = mUserHistorys.get(position);
			vLoginUserNameEt.setText(info.getUserName());
			vLoginPasswordEt.setText(info.getUserPassword());
		} else {
			new AlertDialog(this)
					.builder()
					.setTitle(getString(ResourceUtil.getStringId(this, "hint_hint")))
					.setMsg(
							getString(ResourceUtil.getStringId(this, "details_delete_user_1"))
									+ "【" + mUserHistorys.get(position).getUserName() + "】"
									+ getString(ResourceUtil.getStringId(this, "details_delete_user_2")))
					.setPositiveButton(getString(ResourceUtil.getStringId(this, "alert_button_yes")),
							new DeleteHistoryUserClickListener(this, position))
					.setNegativeButton(getString(ResourceUtil.getStringId(this, "alert_button_no")),
							new EmptyClickListener(this)).show();
		}
	}

	/**
	 * Requests the Facebook user once the session reports it is open, and FacebookUserCallback
	 * takes over from there. Other session states are ignored.
	 */
	private final class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public final void call(Session session, SessionState state, Exception exception) {
			if (session.isOpened()) {
				Request request = Request.newMeRequest(session, requestGraphUserCallback);
				request.executeAsync();
			}
		}
	}
}

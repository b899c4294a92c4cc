/*
 * Progress screen shown while a stored or Facebook account signs in. onCreate reads the account
 * from the intent, fills the labels and registers itself as the SDK callback. It then sends either
 * a register or a login request carrying the MD5 of the password, and posts message -2 after 2 s.
 * onFinished turns a 200 reply into the current user, game bar flags, an analytics event and
 * database rows. Every outcome becomes a message on mHandler. The boolean fields are state shared
 * with that handler and with the methods at the bottom.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.UserMsgBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.NormalDBHelper;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginProgressActivity extends Activity implements IDispatcherCallback {

    public static final String TAG = LoginProgressActivity.class.getName();

    private TextView nameText;
    private TextView passwordText;
    private LinearLayout switchAccountButton;

    private String nickName;
    private String mPassword;

    /**
     * minShowTimeOver is set by endMinShowTime. loginAbandoned is set by stopLoginProgress and by
     * onKeyDown.
     */
    boolean minShowTimeOver = false;
    boolean loginSucceeded = false;
    boolean loginFailed = false;
    boolean loginAbandoned = false;
    Handler mHandler = new LoginProgressHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtil.getLayoutId(this, "cg_user_auto_login_dialog_progress"));

        nameText = (TextView) findViewById(ResourceUtil.getId(this, "cg_user_auto_login_name"));
        Intent intent = getIntent();
        String userName = intent.getStringExtra("userName");
        mPassword = intent.getStringExtra("password");
        int userType = intent.getIntExtra("userType", 0);
        int accountType = intent.getIntExtra("accountType",0);
        nickName = intent.getStringExtra("nickName");
        String email = intent.getStringExtra("email");
        String exInfo = intent.getStringExtra("exInfo");
        // isAutoLogin is read only when accountType is 2, because of the && short-circuit below,
        // so only that case needs this extra.
        String isAutoLogin = intent.getStringExtra("isAutoLogin");

        // account type 2: Facebook account
        if (accountType == 2) {
            TextView facebookTextView = (TextView) findViewById(ResourceUtil.getId(this, "cg_user_auto_login"));
            facebookTextView.setText(getString(ResourceUtil.getStringId(this, "ui_user_facebook_account")));
            nameText.setText(nickName);
        } else {
            nameText.setText(userName);
        }

        passwordText = (TextView) findViewById(ResourceUtil.getId(this, "cg_user_auto_login_Pwd"));
        TextView cgUserAutoLoginIdType = (TextView) findViewById(ResourceUtil.getId(this, "cg_user_auto_login_id_type"));

        // user type 0: visitor
        if (userType == 0) {
            // Only visitor accounts show the password as plain text. For every other account the
            // password view and its label are hidden.
            passwordText.setText(mPassword);
        } else {
            passwordText.setVisibility(View.GONE);
            cgUserAutoLoginIdType.setVisibility(View.GONE);
        }

        switchAccountButton = (LinearLayout) findViewById(ResourceUtil.getId(this, "cg_user_auto_login_btn"));
        switchAccountButton.setOnClickListener(new LoginProgressSwitchAccountClick(this));

        // The listener is registered before either request goes out, so the reply reaches
        // onFinished.
        TorveRiaSDK.addSDKListener(LoginProgressActivity.this);
        // A Facebook account that is not auto-logging in is registered with first argument 0,
        // account type 2 and its nickname, email and extra info; every other case logs in. Both
        // calls send encryptMD5 of the password, not the password itself.
        if (accountType == 2 && !isAutoLogin.equals("true")) {
            TorveRiaSDK.getInstance().getUserManager().register(0, userName, CryptogramUtil.encryptMD5(mPassword), 2, nickName, email, exInfo);
        } else {

            TorveRiaSDK.getInstance().getUserManager().login(userName, CryptogramUtil.encryptMD5(mPassword), accountType);
        }

        // Message -2 fires after 2000 ms. stopLoginProgress removes it if it is still pending.
        mHandler.sendEmptyMessageDelayed(-2, 2000L);
        TorveRiaSDK.getInstance().getGameBarManager().dismiss();
    }

    @Override
    public void onFinished(int type, String result) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObj = new JSONObject(result);
            Log.d(TAG, "code===" + jsonObj.optInt("code"));
            int code = jsonObj.getInt("code");
            if (code == 200) {

                String uToken = jsonObj.getString("token");

                String loginDate = DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
                UserMsgBean bean = gson.fromJson(jsonObj.toString(), UserMsgBean.class);
                UserInfoBean lastLoginBean = new UserInfoBean();
                lastLoginBean.setAppId(TorveRiaSDK.getInstance().getGameBean().getAppId());
                lastLoginBean.setUserId(bean.getData().getUserId());
                lastLoginBean.setUserName(bean.getData().getUserName());
                // The plain password from the intent is stored here, not the MD5 value sent to the
                // server.
                lastLoginBean.setUserPassword(mPassword);
                lastLoginBean.setUserType(bean.getData().getUserType());
                lastLoginBean.setAccountType(bean.getData().getAccountType());
                lastLoginBean.setEmail(bean.getData().getEmail());
                lastLoginBean.setToken(uToken);
                lastLoginBean.setNickName(nickName);
                lastLoginBean.setClientDate(loginDate);

                if (lastLoginBean.getUserType() == 0) {
                    TorveRiaSDK.getInstance().getGameBarManager().setVistor(true);
                } else {
                    TorveRiaSDK.getInstance().getGameBarManager().setVistor(false);
                }

                // The update flag is cleared only when the account has an email and the flag was
                // already clear. An empty email, or a flag that was already true, leaves it true.
                boolean isUpdatePwd = TorveRiaSDK.getInstance().getGameBarManager().isUpdate();
                if (!lastLoginBean.getEmail().equals("") && !isUpdatePwd) {
                    TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);
                } else {
                    TorveRiaSDK.getInstance().getGameBarManager().setUpdate(true);
                }

                // The server's isFirstLogin chooses between reporting a registration and reporting
                // a login.
                if (bean.isFirstLogin()) {
                    TorveRiaSDK.getInstance().getAnalysis().onRegister(lastLoginBean.getUserId(), this);
                } else {
                    TorveRiaSDK.getInstance().getAnalysis().onLogin(lastLoginBean.getUserId(), this);
                }

                TorveRiaSDK.getInstance().getUserManager().setUserInfoBean(lastLoginBean);
                NormalDBHelper dbManager = TorveRiaSDK.getInstance().getDbManager();
                // The second argument tells insertOrUpdate whether a row for this user id already
                // exists. This user is then recorded as the app's last login.
                dbManager.insertOrUpdate(lastLoginBean, dbManager.queryExistUserByUserId(lastLoginBean.getUserId()));
                dbManager.insertLastLogin(lastLoginBean.getAppId(), lastLoginBean.getUserId());
                mHandler.sendEmptyMessage(0);
            } else {
                // A non-200 reply sends what 1 with the server code in arg1. A parse failure also
                // sends what 1, with arg1 0.
                Message message = new Message();
                message.what = 1;
                message.arg1 = code;
                mHandler.sendMessage(message);
            }

        } catch (JSONException e) {
            mHandler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onFault(int type, int value) {

        // The fault value becomes arg1 of a what 2 message.
        Message message = new Message();
        message.what = 2;
        message.arg1 = value;
        mHandler.sendMessage(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handled starts as true, so a back press for app 1018 returns true without reaching
        // Activity.onKeyDown. Any other key event marks the login abandoned and goes to the
        // superclass.
        boolean handled = true;
        // the back key is swallowed only for app 1018
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_BACK
                || TorveRiaSDK.getInstance().getGameBean().getAppId() != 1018) {
            loginAbandoned = true;
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    // called once the 2 s minimum is up: from now on the result (-1) may close this screen
    void endMinShowTime() {
        minShowTimeOver = true;
    }

    // abandons the running login: a later result (-1) is ignored
    void stopLoginProgress() {
        loginAbandoned = true;
        mHandler.removeMessages(-2);
    }
}

/*
 * Registration screen that takes a username and two password entries, then turns the SDK's
 * asynchronous reply into a Handler message. onCreate wires the views, hides the game bar and
 * registers this activity as the SDK callback, so onFinished and onFault receive the reply to the
 * request the submit click sends. On success it builds a UserInfoBean from the reply and sets the
 * game bar's login, visitor and update flags. It then stores the user in memory and in the
 * database and reports the registration. Every outcome ends as a message on mHandler.
 */
package com.garlelio.sdk.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.UserMsgBean;
import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CGRegisterActivity extends SuperActivity implements IDispatcherCallback {

    public static final String TAG = CGRegisterActivity.class.getName();

    EditText usernameField;
    EditText passwordField;
    EditText confirmPasswordField;

    /**
     * Created with the activity, so its messages are handled on the thread that built the screen.
     * The callbacks below send what 0 for success, 1 for a server or parse failure and 2 for
     * anything reported through onFault.
     */
    Handler mHandler = new RegisterResultHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtil.getLayoutId(this,"cg_register_activity"));
        usernameField = (EditText) findViewById(ResourceUtil.getId(this,"cg_register_username_et"));
        passwordField = (EditText) findViewById(ResourceUtil.getId(this,"cg_register_password_et"));
        confirmPasswordField = (EditText) findViewById(ResourceUtil.getId(this,"cg_register_password_et_again"));
        // Password input types default to a monospace font, so this puts both password fields back
        // on the normal one.
        passwordField.setTypeface(Typeface.DEFAULT);
        confirmPasswordField.setTypeface(Typeface.DEFAULT);
        ImageButton userCenterReturnBtn = (ImageButton) findViewById(ResourceUtil.getId(this,"cg_login_back_btn"));
        userCenterReturnBtn.setBackgroundResource(ResourceUtil.getDrawableId(CGRegisterActivity.this,"cg_back_btn"));
        userCenterReturnBtn.setOnClickListener(new RegisterLoginLinkClick(this));

        CheckBox showPasswordBox = (CheckBox) findViewById(ResourceUtil.getId(this,"cg_user_show_passord"));
        showPasswordBox.setOnClickListener(new PasswordVisibilityToggle(this,showPasswordBox));

        Button registerBtn = (Button) findViewById(ResourceUtil.getId(this,"cg_register_btn"));
        registerBtn.setOnClickListener(new RegisterSubmitClick(this));

        // The game bar stays hidden while this screen is up; SuperActivity.onKeyDown shows it
        // again when back closes the screen.
        TorveRiaSDK.getInstance().getGameBarManager().dismiss();
        // Registering here sends the register reply to onFinished and onFault.
        TorveRiaSDK.addSDKListener(CGRegisterActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For app 1018 the back key is consumed before SuperActivity.onKeyDown runs, so the screen
        // neither closes nor brings the game bar back. Every other app falls through to that
        // behaviour.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {              
            if(TorveRiaSDK.getInstance().getGameBean().getAppId() == 1018){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinished(int type, String result) {

        try {
            Gson gson = new Gson();
            JSONObject jsonObj = new JSONObject(result);
            int code = jsonObj.getInt("code");
            LogUtil.d(TAG, "code ::::::: " + code);
            // A local timestamp taken when the reply arrives, stored as the client date of the new
            // account record.
            String registerDate = DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
            if (code == 200) {
                Message message = new Message();
                message.what = 0;

                // type 0: register, type 7: bind email
                if (type == 0) {
                    String uToken = jsonObj.getString("token");
                    int email_user = 0;
                    // arg1 tells the handler what kind of account this is. It is 1 when the typed
                    // username passes StringUtil.emailFormat and 0 otherwise; the email-binding
                    // branch uses 2.
                    if (StringUtil.emailFormat(usernameField.getText().toString())) {
                        email_user = 1;
                    }

                    message.arg1 = email_user;

                    UserMsgBean bean = gson.fromJson(jsonObj.toString(), UserMsgBean.class);
                    UserInfoBean lastLoginBean = new UserInfoBean();
                    lastLoginBean.setAppId(TorveRiaSDK.getInstance().getGameBean().getAppId());
                    lastLoginBean.setUserId(bean.getData().getUserId());
                    lastLoginBean.setUserName(bean.getData().getUserName());
                    lastLoginBean.setUserType(bean.getData().getUserType());
                    lastLoginBean.setAccountType(bean.getData().getAccountType());
                    // The confirm field is the value saved. It is trimmed, so spaces typed around
                    // it are not stored.
                    lastLoginBean.setUserPassword(confirmPasswordField.getText().toString().trim());
                    lastLoginBean.setEmail(bean.getData().getEmail());
                    lastLoginBean.setClientDate(registerDate);
                    lastLoginBean.setToken(uToken);

                    TorveRiaSDK.getInstance().getGameBarManager().setLogin(true);
                    if (lastLoginBean.getUserType() == ConstantUtil.USER_TYPE_GUEST) {
                        TorveRiaSDK.getInstance().getGameBarManager().setVistor(true);
                    } else {
                        TorveRiaSDK.getInstance().getGameBarManager().setVistor(false);
                    }

                    // An account without an email sets the game bar's update flag, and one with an
                    // email clears it.
                    if (lastLoginBean.getEmail().equals("")) {
                        TorveRiaSDK.getInstance().getGameBarManager().setUpdate(true);
                    } else {
                        TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);
                    }
                    // The in-memory user is set before the database row and the last-login entry,
                    // and the register event is reported last. insertOrUpdate gets false here,
                    // where LoginProgressActivity passes the result of queryExistUserByUserId.
                    TorveRiaSDK.getInstance().getUserManager().setUserInfoBean(lastLoginBean);
                    TorveRiaSDK.getInstance().getDbManager().insertOrUpdate(lastLoginBean, false);
                    TorveRiaSDK.getInstance().getDbManager().insertLastLogin(lastLoginBean.getAppId(), lastLoginBean.getUserId());
                    TorveRiaSDK.getInstance().getAnalysis().onRegister(lastLoginBean.getUserId(),CGRegisterActivity.this);

                } else if (type == 7) {
                    message.arg1 = 2;
                    UserMsgBean bean = gson.fromJson(jsonObj.toString(), UserMsgBean.class);
                    // Binding an email updates the user already in memory and the stored row,
                    // keyed by user id and app id, and clears the update flag.
                    TorveRiaSDK.getInstance().getUserManager().getUserInfo().setEmail(bean.getData().getEmail());
                    TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);
                    TorveRiaSDK.getInstance().getDbManager().updateUserEmail(bean.getData().getEmail(),bean.getData().getUserId(),TorveRiaSDK.getInstance().getGameBean().getAppId());
                }

                // A 200 reply whose type is neither 0 nor 7 still sends what 0, with arg1 left at
                // 0.
                mHandler.sendMessage(message);

            } else {
                Message message = new Message();
                message.what = 1;
                // Failure codes come down to two cases: 101 gives arg1 3, and any other code gives
                // arg1 4.
                if(code == 101){
                    message.arg1 = 3;
                } else {
                    message.arg1 = 4;
                }
                mHandler.sendMessage(message);   
            }
            
        } catch (JSONException e) {
            // A reply that cannot be parsed, or that lacks "code" or "token", is reported like a
            // non-101 failure: what 1, arg1 4.
            mHandler.sendMessage(mHandler.obtainMessage(1, 4, 0));
        }
    }

    @Override
    public void onFault(int type, int value) {
        // The fault value goes into arg1 unchanged.
        Message message = new Message();
        message.what = 2;
        message.arg1 = value;
        mHandler.sendMessage(message);
    }

}

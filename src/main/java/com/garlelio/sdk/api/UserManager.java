/*
 * Sends the SDK's account requests to the game server and relays the replies: login, register,
 * password change, reset and check, and binding a visitor account, an email or a game zone. Each
 * public method stores its operation code in operator, then builds a parameter map, either from a
 * form bean or by hand. It then calls HttpConnectionUtil.asyncConnect with itself as callback and
 * the code as tag. onComplete forwards each reply to TorveRiaSDK.sdkCallbacks, except for zone
 * binding, which is only logged. Both bindZone overloads need setUserInfoBean to have been called
 * first.
 */
package com.garlelio.sdk.api;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.BindEmailFormBean;
import com.garlelio.sdk.bean.param.BindVistorFormBean;
import com.garlelio.sdk.bean.param.BindZoneFormBean;
import com.garlelio.sdk.bean.param.ChangePwdFormBean;
import com.garlelio.sdk.bean.param.UserFormBean;
import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DeviceUtil;
import com.garlelio.sdk.util.HttpConnectionUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户管理，包括账户登录、注册、修改密码、绑定邮箱等操作
 */
public class UserManager implements HttpConnectionUtil.HttpConnectionCallback {
	public static final String TAG = UserManager.class.getName();
	/**
	 * Used for the device, network and string resource lookups.
	 */
	private Context context;

	/**
	 * Null until setUserInfoBean is called; both bindZone overloads read its user id.
	 */
	private UserInfoBean userInfo;
	private GameBean gameBean;

	/**
	 * Operation most recently started, -1 before any request. onFault reads this field because it
	 * gets no tag, so it always reports the latest started operation.
	 */
	private int operator = -1;

	public UserManager(Context context, GameBean gameBean) {
		this.context = context;
		this.gameBean = gameBean;
	}

	/**
	 * 游戏的登录操作
	 * @param userName
	 * @param psw
	 * @param loginType
	 */
	public void login(String userName, String psw, int loginType) {
		// The async tag is FUNC_CODE_LOGIN, while the form itself is built with operator 0 and
		// userType 1.
		operator = ConstantUtil.FUNC_CODE_LOGIN;
		
		// Each endpoint is the relative path appended straight onto gameBean.getUrl(), so that
		// base URL must end with a separator.
		StringBuffer urlBf = new StringBuffer(gameBean.getUrl());
		urlBf.append("client/user/login");
		// Third-party id and email are empty, and the null extra info becomes "" in buildUserForm.
		UserFormBean formBean = buildUserForm(0, userName, psw, "", "", 1, loginType, null);

		// The form bean turns its fields and the app key into the request parameters; the reply
		// comes back in onComplete, tagged with operator.
		HttpConnectionUtil.asyncConnect(urlBf.toString(), formBean.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, operator, this);
	}

	/**
	 * 注册账号
	 * @param userFrom
	 * @param userName
	 * @param psw
	 * @param loginType
	 * @param thirdId
	 * @param email
	 * @param exinfo
	 */
	public void register(int userFrom, String userName, String psw, int loginType, String thirdId, String email, String exinfo) {
		// userFrom is used three ways: as the async tag, as the form's operator field and to pick
		// the user type.
		operator = userFrom;
		
		StringBuffer urlBf = new StringBuffer(gameBean.getUrl());
		urlBf.append("client/user/register");

		// FUNC_CODE_FALST_REGISTER registers a guest with USER_TYPE_GUEST; every other userFrom
		// registers with USER_TYPE_NORMAL.
		UserFormBean formBean = buildUserForm(userFrom, userName, psw, thirdId, email, userFrom == ConstantUtil.FUNC_CODE_FALST_REGISTER ? ConstantUtil.USER_TYPE_GUEST : ConstantUtil.USER_TYPE_NORMAL, loginType, exinfo);
		
		HttpConnectionUtil.asyncConnect(urlBf.toString(), formBean.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, operator, this);
	}

	/**
	 * 修改密码
	 * @param oldPsw
	 * @param newPsw
	 * @param accId
	 */
	public void modifyPwd(String oldPsw, String newPsw, int accId) {
		operator = ConstantUtil.FUNC_CODE_CHANGE_PWD;
		
		StringBuffer urlBf = new StringBuffer(gameBean.getUrl());
		urlBf.append("client/user/changePwd");

		// Carries app id, user id and the old and new passwords.
		ChangePwdFormBean formBean = new ChangePwdFormBean();
		formBean.setAppId(gameBean.getAppId());
		formBean.setUserId(accId);
		formBean.setPassword(oldPsw);
		formBean.setNewPassword(newPsw);

		HttpConnectionUtil.asyncConnect(urlBf.toString(), formBean.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, operator, this);
	}

	/**
	 * 绑定账号
	 * @param accId
	 * @param uname
	 * @param psw
	 * @param email
	 */
	public void bindAccount(int accId, String uname, String psw, String email) {
		operator = ConstantUtil.FUNC_CODE_BIND_VISITOR;
		
		StringBuffer urlBf = new StringBuffer(gameBean.getUrl());
		urlBf.append("client/user/bindVisitor");
		
		// Sends user name, password and email for the account accId to the bindVisitor endpoint.
		BindVistorFormBean formBean = new BindVistorFormBean();
		formBean.setAppId(gameBean.getAppId());
		formBean.setUserId(accId);
		formBean.setUserName(uname);
		formBean.setPassword(psw);
		formBean.setEmail(email);
		
		HttpConnectionUtil.asyncConnect(urlBf.toString(), formBean.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, operator, this);
	}

	/**
     * 绑定或修改邮箱
     * @param accId
     * @param optype 未使用
     * @param email
     */
    public void bindEmail(int accId, String optype, String email) {
    	operator = ConstantUtil.FUNC_CODE_BIND_EMAIL;
		
		StringBuffer urlBf = new StringBuffer(gameBean.getUrl());
		urlBf.append("client/user/operatorEmail");
		
		// optype is never sent; only app id, user id and email reach operatorEmail.
		BindEmailFormBean formBean = new BindEmailFormBean();
		formBean.setAppId(gameBean.getAppId());
		formBean.setUserId(accId);
		formBean.setEmail(email);
		
		HttpConnectionUtil.asyncConnect(urlBf.toString(), formBean.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, operator, this);
	}
	
    /**
     * 找回密码
     * @param username
     */
    public void forgetPwd(String username) {
    	operator = ConstantUtil.FUNC_CODE_FORGET_PWD;
    	
    	StringBuffer urlBf = new StringBuffer(gameBean.getUrl());
    	
    	// Unlike the form-based calls, the parameters and signature are built by hand here, and
    	// the request is a GET that also puts them in the path.
    	Map<String, Object> maps = new HashMap<String, Object>();
    	
    	maps.put("appId", String.valueOf(gameBean.getAppId()));
    	maps.put("userName", username);
    	
    	// The sign is encryptMD5 over appId, user name and app key joined in that order; e.g.
    	// appId 12 and user "bob" hash "12bob" followed by the key.
    	StringBuffer signBf = new StringBuffer();
    	signBf.append(String.valueOf(gameBean.getAppId()));
    	signBf.append(username);
    	signBf.append(gameBean.getAppKey());
    	
    	maps.put("sign", CryptogramUtil.encryptMD5(signBf.toString()));
    	
    	// The path becomes forgetPwd/appId/name/sign; Uri.encode stops a slash or space in the
    	// user name from breaking the path.
    	urlBf.append("client/user/forgetPwd").append("/").append(gameBean.getAppId());
    	urlBf.append("/").append(Uri.encode(username));
    	urlBf.append("/").append(CryptogramUtil.encryptMD5(signBf.toString()));
    	HttpConnectionUtil.asyncConnect(urlBf.toString(), maps, HttpConnectionUtil.HttpMethod.GET, operator, this);
    }
    
    /**
     * 验证密码
     * @param accId
     * @param psw
     */
    public void vertifyPwd(int accId, String psw) {
    	operator = ConstantUtil.FUNC_CODE_VERIFY_PWD;
    	
    	StringBuffer urlBf = new StringBuffer(gameBean.getUrl());
    	
    	Map<String, Object> maps = new HashMap<String, Object>();
    	
    	maps.put("appId", String.valueOf(gameBean.getAppId()));
    	maps.put("userId", accId);
    	maps.put("password", psw);
    	
    	// Same scheme as forgetPwd, but the signed string is appId, accId, password and app key,
    	// in that order.
    	StringBuffer signBf = new StringBuffer();
    	signBf.append(String.valueOf(gameBean.getAppId()));
    	signBf.append(accId);
    	signBf.append(psw);
    	signBf.append(gameBean.getAppKey());
    	
    	maps.put("sign", CryptogramUtil.encryptMD5(signBf.toString()));
    	
    	// The path is verifyPassword/appId/accId/encoded password/sign, matching the order the
    	// sign was built in.
    	urlBf.append("client/user/verifyPassword").append("/").append(gameBean.getAppId());
    	urlBf.append("/").append(accId);
    	urlBf.append("/").append(Uri.encode(psw));
    	urlBf.append("/").append(CryptogramUtil.encryptMD5(signBf.toString()));
    	
    	HttpConnectionUtil.asyncConnect(urlBf.toString(), maps, HttpConnectionUtil.HttpMethod.GET, operator, this);
    }
    
    /**
     * 绑定游戏区服，通过游戏回调获取游戏的区服id、角色id、角色等级
     */
    public void bindZone() {
    	operator = ConstantUtil.FUNC_CODE_BIND_ZONE;
    	
    	StringBuffer urlBf = new StringBuffer(gameBean.getUrl());
		urlBf.append("client/user/bindZone");
		// Zone, role id and level come from the game's onRoleInfo callback at the moment of the
		// call.
		RoleBean bean = TorveRiaSDK.gameCallbacks.onRoleInfo();
    	BindZoneFormBean formBean = new BindZoneFormBean();
		formBean.setAppId(gameBean.getAppId());
		// Throws if userInfo has not been set yet.
		formBean.setUserId(userInfo.getUserId());
		formBean.setGameZoneId(bean.getGameZoneId());
		formBean.setSource(ConstantUtil.SOURCE_ANDROID);
		formBean.setNetwork(NetWorkUtil.isWifiConnect(context) ? 0 : 1);//0 wifi 1 移动网络
		formBean.setModel(Build.MODEL);
		formBean.setOperatorOs("android"+Build.VERSION.RELEASE);
		formBean.setDeviceNo(DeviceUtil.getDeviceId(context));
		formBean.setRoleId(bean.getRoleId());
		formBean.setLevel(bean.getLevel());
		formBean.setVersion(DeviceUtil.getVersion(context));
		formBean.setChannelID(DeviceUtil.getChannelID(context));
		
		HttpConnectionUtil.asyncConnect(urlBf.toString(), formBean.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, operator, this);
    }
    
    /**
     * 绑定游戏区服
     * @param gameZoneId 区服id
     * @param roleId 角色id
     * @param level 角色等级
     */
    public void bindZone(String gameZoneId,String roleId,String level) {
    	operator = ConstantUtil.FUNC_CODE_BIND_ZONE;
    	
    	StringBuffer urlBf = new StringBuffer(gameBean.getUrl());
		urlBf.append("client/user/bindZone");
		
    	// The same form as the no-argument overload, but zone, role and level come from the caller
    	// instead of the game callback.
    	BindZoneFormBean formBean = new BindZoneFormBean();
		formBean.setAppId(gameBean.getAppId());
		formBean.setUserId(userInfo.getUserId());
		formBean.setGameZoneId(gameZoneId);
		formBean.setSource(ConstantUtil.SOURCE_ANDROID);
		formBean.setNetwork(NetWorkUtil.isWifiConnect(context) ? 0 : 1);//0 wifi 1 移动网络
		formBean.setModel(Build.MODEL);
		formBean.setOperatorOs("android"+Build.VERSION.RELEASE);
		formBean.setDeviceNo(DeviceUtil.getDeviceId(context));
		formBean.setRoleId(roleId);
		formBean.setLevel(level);
		formBean.setVersion(DeviceUtil.getVersion(context));
		formBean.setChannelID(DeviceUtil.getChannelID(context));
		
		HttpConnectionUtil.asyncConnect(urlBf.toString(), formBean.getParamMaps(gameBean.getAppKey()), HttpConnectionUtil.HttpMethod.POST, operator, this);
    }

	public UserInfoBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfoBean(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}
	
	/**
	 * 构建UserFormBean
	 */
	private UserFormBean buildUserForm(int userFrom, String userName, String psw, String thirdId, String email, int userType, int loginType, String exInfo){
		// Fills the fields shared by login and register: app id, source, network, device model,
		// OS, device ids, MAC address and ad channel.
		UserFormBean form = new UserFormBean();
		
		form.setOperator(userFrom);
		form.setAppId(gameBean.getAppId());
		form.setUserName(userName);
		form.setPassword(psw);
		form.setSource(ConstantUtil.SOURCE_ANDROID);
		form.setThirdPartyId(thirdId);
		form.setEmail(email);
		form.setUserType(userType);
		form.setAccountType(loginType);
		// userChannel is always sent as 0.
		form.setUserChannel(0);
		form.setAdvChannel(DeviceUtil.getChannelID(context));
		form.setNetwork(NetWorkUtil.isWifiConnect(context) ? 0 : 1);
		form.setModel(Build.MODEL);
		form.setOperatorOs("android"+Build.VERSION.RELEASE);
		form.setDeviceNo(DeviceUtil.getDeviceId(context));
		form.setDevice(DeviceUtil.getLocalMacAddress(context));
		form.setExInfo(exInfo == null ? "" : exInfo);
		return form;
	}

	@Override
	public void onComplete(String response, Object object) {
		// The tag given to asyncConnect comes back here, so the code belongs to the request that
		// finished, not to whatever is in the operator field.
		int operator = (Integer) object;
		Log.d(TAG, "response back==="+response);
		// Zone-binding replies are only logged and never reach sdkCallbacks.
		if(operator == ConstantUtil.FUNC_CODE_BIND_ZONE){
			Log.d(TAG, "response bindzone==="+response);
		}else {
			if (TorveRiaSDK.sdkCallbacks != null) {
				TorveRiaSDK.sdkCallbacks.onFinished(operator, response);
			}
		}
	}

	@Override
	public void onFault() {
		// Every failure except zone binding is reported with the error_net_not_connected string
		// id.
		if(operator == ConstantUtil.FUNC_CODE_BIND_ZONE){
			Log.d(TAG, "response bindzone fault===");
		}else {
			if (TorveRiaSDK.sdkCallbacks != null) {
				TorveRiaSDK.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(context, "error_net_not_connected"));
			}
		}
	}

}

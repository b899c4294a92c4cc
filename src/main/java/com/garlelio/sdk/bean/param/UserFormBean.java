/*
 * Collects the login or registration request and turns it into a signed parameter map. The request
 * covers the operation type, credentials, third-party id, email, user and account types, channels
 * and device details. getParamMaps stores each field in a HashMap under its own name, joins the
 * values in a fixed order beginning with operator, appends the app key and adds the MD5 of that
 * text as sign. Each call builds a fresh map from the current fields.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录、注册表单
 */
public class UserFormBean {
	/**操作类型*/
	private int operator;
	/**游戏编号*/
	private int appId;
	/**用户名*/
	private String userName;
	/**密码*/
	private String password;
	/**来源*/
	private int source;
	/**第三方编号*/
	private String thirdPartyId;
	/**邮箱*/
	private String email;
	/**用户类型*/
	private int userType;
	/**账号类型*/
	private int accountType;
	/**用户渠道*/
	private int userChannel;
	/**推广渠道*/
	private int advChannel;
	/**网络类型*/
	private int network;
	/**手机型号*/
	private String model;
	/**操作系统*/
	private String operatorOs;
	/**设备号*/
	private String deviceNo;
	/**设备类型*/
	private String device;
	/**扩展信息*/
	private String exInfo;

	/**
	 * Setters only; the fields are read solely by getParamMaps.
	 */
	public void setOperator(int operator) {
		this.operator = operator;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setThirdPartyId(String thirdPartyId) {
		this.thirdPartyId = thirdPartyId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public void setUserChannel(int userChannel) {
		this.userChannel = userChannel;
	}

	public void setAdvChannel(int advChannel) {
		this.advChannel = advChannel;
	}

	public void setNetwork(int network) {
		this.network = network;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOperatorOs(String operatorOs) {
		this.operatorOs = operatorOs;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setExInfo(String exInfo) {
		this.exInfo = exInfo;
	}

	/**
	 * 表单参数，sign = MD5(各字段按顺序拼接 + appKey)
	 */
	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("operator", this.operator);
		map.put("appId", this.appId);
		map.put("userName", this.userName);
		// password is sent exactly as set, because this class does no hashing or encryption of it
		// before it enters the map and the signed text.
		map.put("password", this.password);
		map.put("source", this.source);
		map.put("thirdPartyId", this.thirdPartyId);
		map.put("email", this.email);
		map.put("userType", this.userType);
		map.put("accountType", this.accountType);
		map.put("userChannel", this.userChannel);
		map.put("advChannel", this.advChannel);
		map.put("network", this.network);
		map.put("model", this.model);
		map.put("operatorOs", this.operatorOs);
		map.put("deviceNo", this.deviceNo);
		map.put("device", this.device);
		// The key here is exInfo with a capital I, whereas the charge forms use exinfo, and map
		// keys are case-sensitive.
		map.put("exInfo", this.exInfo);
		StringBuffer stringBuffer = new StringBuffer();
		// Example: operator 1, appId 2, userName "u" and password "p", with every other String
		// null, every other int 0 and appKey "k", give text starting "12up0null".
		stringBuffer.append(map.get("operator")).append(map.get("appId")).append(map.get("userName")).
		append(map.get("password")).append(map.get("source")).append(map.get("thirdPartyId")).
		append(map.get("email")).append(map.get("userType")).append(map.get("accountType")).
		append(map.get("userChannel")).append(map.get("advChannel")).append(map.get("network")).
		append(map.get("model")).append(map.get("operatorOs")).append(map.get("deviceNo")).
		append(map.get("device")).append(map.get("exInfo")).append(appKey);
		// sign is added after the text is built, so it is not hashed into itself.
		map.put("sign", CryptogramUtil.encryptMD5(stringBuffer.toString()));
		return map;
	}
}

/*
 * Builds the signed parameter map for a password change: the app id, user id, current password and
 * new password are copied into a map, and sign is the MD5 of those four values joined in that
 * order plus the app key.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码表单
 */
public class ChangePwdFormBean {
	/**游戏编号*/
	private int appId;
	/**用户编号*/
	private int userId;
	/**密码*/
	private String password;
	/**新密码*/
	private String newPassword;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	/**
	 * 表单参数，sign = MD5(各字段按顺序拼接 + appKey)
	 */
	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", this.appId);
		map.put("userId", this.userId);
		map.put("password", this.password);
		map.put("newPassword", this.newPassword);
		StringBuffer stringBuffer = new StringBuffer();
		// Example: appId 3, userId 8, passwords "a" and "b" and appKey "k" hash the text "38abk".
		stringBuffer.append(map.get("appId")).append(map.get("userId")).append(map.get("password")).
		append(map.get("newPassword")).append(appKey);
		map.put("sign", CryptogramUtil.encryptMD5(stringBuffer.toString()));
		return map;
	}
}

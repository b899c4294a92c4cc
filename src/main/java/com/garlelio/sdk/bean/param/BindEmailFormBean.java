/*
 * Collects the bind-email fields through setters and turns them into request parameters plus a
 * signature over them.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定邮箱表单
 */
public class BindEmailFormBean {
	/**游戏编号*/
	private int appId;
	/**用户编号*/
	private int userId;
	/**邮箱*/
	private String email;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 表单参数，sign = MD5(各字段按顺序拼接 + appKey)
	 */
	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", this.appId);
		map.put("userId", this.userId);
		map.put("email", this.email);
		// Values are read back in a fixed order rather than the HashMap's iteration order, which
		// is unspecified; the server's signature check depends on that order.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(map.get("appId")).append(map.get("userId")).append(map.get("email")).
		append(appKey);
		map.put("sign", CryptogramUtil.encryptMD5(stringBuffer.toString()));
		return map;
	}
}

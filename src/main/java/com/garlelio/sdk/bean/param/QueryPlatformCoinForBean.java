/*
 * Signs a platform-coin balance query: app id, product id and user id go into a map, with sign set
 * to the MD5 of those values joined in that order plus the app key.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询平台币余额，sign拼在地址上
 */
public class QueryPlatformCoinForBean {
	/**游戏编号*/
	private int appId;
	/**产品编号*/
	private String productId;
	/**用户编号*/
	private int userId;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * 表单参数，sign = MD5(各字段按顺序拼接 + appKey)
	 */
	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", this.appId);
		map.put("productId", this.productId);
		map.put("userId", this.userId);
		StringBuffer stringBuffer = new StringBuffer();
		// Example: appId 7, productId "p1", userId 42 and appKey "k" hash the text "7p142k".
		stringBuffer.append(map.get("appId")).append(map.get("productId")).append(map.get("userId")).
		append(appKey);
		map.put("sign", CryptogramUtil.encryptMD5(stringBuffer.toString()));
		return map;
	}
}

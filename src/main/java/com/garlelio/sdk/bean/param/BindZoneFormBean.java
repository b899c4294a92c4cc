/*
 * Gathers the zone-binding fields through setters and builds the signed parameter map from them.
 * Any new field must be added both to the map and to the append chain, in the same position, or
 * the sign will no longer cover it.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定游戏区服表单
 */
public class BindZoneFormBean {
	/**游戏编号*/
	private int appId;
	/**用户编号*/
	private int userId;
	/**game'zoneId*/
	private String gameZoneId;
	/**来源*/
	private int source;
	/**网络类型*/
	private int network;
	/**手机型号*/
	private String model;
	/**操作系统*/
	private String operatorOs;
	/**设备号*/
	private String deviceNo;
	/**角色ID*/
	private String roleId;
	/**等级*/
	private String level;
	/**客户端版本*/
	private String version;
	/**渠道*/
	private int channelID;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}

	public void setSource(int source) {
		this.source = source;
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

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setChannelID(int channelID) {
		this.channelID = channelID;
	}

	/**
	 * 表单参数，sign = MD5(各字段按顺序拼接 + appKey)
	 */
	public Map<String, Object> getParamMaps(String appKey) {
		// A new map on each call, so a caller may change the result without affecting later calls.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", this.appId);
		map.put("userId", this.userId);
		map.put("gameZoneId", this.gameZoneId);
		map.put("source", this.source);
		map.put("network", this.network);
		map.put("model", this.model);
		map.put("operatorOs", this.operatorOs);
		map.put("deviceNo", this.deviceNo);
		map.put("roleId", this.roleId);
		map.put("level", this.level);
		map.put("version", this.version);
		map.put("channelID", this.channelID);
		StringBuffer stringBuffer = new StringBuffer();
		// An unset String such as model is null in the map but adds the text "null" to the signed
		// string, while an unset int adds "0".
		stringBuffer.append(map.get("appId")).append(map.get("userId")).append(map.get("gameZoneId")).
		append(map.get("source")).append(map.get("network")).append(map.get("model")).
		append(map.get("operatorOs")).append(map.get("deviceNo")).append(map.get("roleId")).
		append(map.get("level")).append(map.get("version")).append(map.get("channelID")).
		append(appKey);
		// sign is put in after the string is built, so it never feeds into its own hash.
		map.put("sign", CryptogramUtil.encryptMD5(stringBuffer.toString()));
		return map;
	}
}

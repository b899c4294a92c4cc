/*
 * Holds the Google Play pre-order request: app, user, game order, zone and product ids, the
 * purchase signature and its signed data, plus source, channel, device and role details.
 * getParamMaps copies each field into a HashMap under its own name. It then joins the values in a
 * fixed order, appends the app key and stores the MD5 of that text as sign. The returned map is
 * new on every call and reflects the field values at that moment.
 */
package com.garlelio.sdk.bean.param;

import com.garlelio.sdk.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Google Play预下单表单
 */
public class OfficialChargeFormBean {
	/**游戏编号*/
	private int appId;
	/**用户编号*/
	private int userId;
	/**游戏方订单号*/
	private String gameOrderId;
	/**game'zoneId*/
	private String gameZoneId;
	/**产品编号*/
	private String productId;
	/**签名数据*/
	private String signature;
	/**签名原文*/
	private String signatureData;
	/**来源*/
	private int source;
	/**推广渠道*/
	private int advChannel;
	/**设备号*/
	private String deviceNo;
	/**设备类型*/
	private String device;
	/**网络类型*/
	private int network;
	/**手机型号*/
	private String model;
	/**操作系统*/
	private String operatorOs;
	/**角色ID*/
	private String roleId;
	/**等级*/
	private String level;
	/**客户端版本*/
	private String version;
	/**客户端日期*/
	private String clientDate;

	/**
	 * There are no getters; getParamMaps is the only place these fields are read.
	 */
	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSignatureData(String signatureData) {
		this.signatureData = signatureData;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setAdvChannel(int advChannel) {
		this.advChannel = advChannel;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public void setDevice(String device) {
		this.device = device;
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

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setClientDate(String clientDate) {
		this.clientDate = clientDate;
	}

	/**
	 * 表单参数，sign = MD5(各字段按顺序拼接 + appKey)
	 */
	public Map<String, Object> getParamMaps(String appKey) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", this.appId);
		map.put("userId", this.userId);
		map.put("gameOrderId", this.gameOrderId);
		map.put("gameZoneId", this.gameZoneId);
		map.put("productId", this.productId);
		// signature and signatureData are sent unchanged; this class neither checks nor uses them
		// beyond the map and the signed text.
		map.put("signature", this.signature);
		map.put("signatureData", this.signatureData);
		map.put("source", this.source);
		map.put("advChannel", this.advChannel);
		map.put("deviceNo", this.deviceNo);
		map.put("device", this.device);
		map.put("network", this.network);
		map.put("model", this.model);
		map.put("operatorOs", this.operatorOs);
		map.put("roleId", this.roleId);
		map.put("level", this.level);
		map.put("version", this.version);
		map.put("clientDate", this.clientDate);
		StringBuffer stringBuffer = new StringBuffer();
		// Append order, not map order, decides the sign, and signature and signatureData sit
		// between productId and source. Example: appId 2, userId 6 and productId "p", with all
		// else unset and appKey "k", give text starting "26nullnullpnullnull0" and ending
		// "nullnullk".
		stringBuffer.append(map.get("appId")).append(map.get("userId")).append(map.get("gameOrderId")).
		append(map.get("gameZoneId")).append(map.get("productId")).append(map.get("signature")).
		append(map.get("signatureData")).append(map.get("source")).append(map.get("advChannel")).
		append(map.get("deviceNo")).append(map.get("device")).append(map.get("network")).
		append(map.get("model")).append(map.get("operatorOs")).append(map.get("roleId")).
		append(map.get("level")).append(map.get("version")).append(map.get("clientDate")).
		append(appKey);
		// sign is put into the map after the text is built, so it never hashes itself.
		map.put("sign", CryptogramUtil.encryptMD5(stringBuffer.toString()));
		return map;
	}
}

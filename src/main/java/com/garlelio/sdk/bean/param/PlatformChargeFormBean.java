/*
 * Holds the fields of a charge request and turns them into the parameter map sent with it, adding
 * an MD5 signature. Callers fill the bean through its setters, then call getParamMaps with the app
 * key. The map is rebuilt on every call, so the client date and signature reflect the moment of
 * that call. Several stored fields are not what ends up in the map: source, charging type, model,
 * OS and client date come from constants or the device, and the sign field is always replaced by a
 * freshly computed value.
 */
package com.garlelio.sdk.bean.param;

import android.os.Build;

import com.garlelio.sdk.util.ConstantUtil;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable, so an instance can be stored in a Bundle or Intent extra; every field must stay
 * serializable for that to keep working.
 */
public class PlatformChargeFormBean implements Serializable {
	/**
     * 操作系统
     */
    private String operatorOs;
    /**
     * 游戏编号
     */
    private int appId;
    /**角色ID*/
    private String roleId;
    /**等级  */
    private String level;
    /** 客户端版本**/
    private String version;
    /**
     * 用户编号
     */
    private int userId;
    /**
     * 游戏方订单号
     */
    private String gameOrderId;
    /**
     * game'zoneId
     */
    private String gameZoneId;
    /**
     * 平台币
     */
    private String platformCoin;
    /**
     * 产品编号
     */
    private String productId;
    /**
     * 来源
     */
    private int source;
    /**
     *渠道
     */
    private int channel;
    /**
     *推广渠道
     */
    private int advChannel;
    /**
     * 设备号
     */
    private String deviceNo;
    /**
     * 设备类型
     */
    private String device;
    /**
     * 网络类型
     */
    private int network;
    /**
     * 手机型号
     */
    private String model;
    /**充值类型 */
    private int chargingType;
    /**客户端日期**/
    private String clientDate;
    /**扩展信息**/
    private String exinfo;
    /**签名**/
    private String sign;
    /**卡类型*/
    private int cardType;
    
    public String getOperatorOs() {
        return operatorOs;
    }

    public void setOperatorOs(String operatorOs) {
        this.operatorOs = operatorOs;
    }

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public String getGameZoneId() {
		return gameZoneId;
	}

	public void setGameZoneId(String gameZoneId) {
		this.gameZoneId = gameZoneId;
	}

	public String getPlatformCoin() {
		return platformCoin;
	}

	public void setPlatformCoin(String platformCoin) {
		this.platformCoin = platformCoin;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getAdvChannel() {
		return advChannel;
	}

	public void setAdvChannel(int advChannel) {
		this.advChannel = advChannel;
	}

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public int getNetwork() {
		return network;
	}

	public void setNetwork(int network) {
		this.network = network;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getClientDate() {
		return clientDate;
	}

	public void setClientDate(String clientDate) {
		this.clientDate = clientDate;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getExinfo() {
		return exinfo;
	}

	public void setExinfo(String exinfo) {
		this.exinfo = exinfo;
	}

	public String getDevice() {
    	return device;
    }
    
    public void setDevice(String device) {
    	this.device = device;
    }

    public int getChargingType() {
		return chargingType;
	}

	public void setChargingType(int chargingType) {
		this.chargingType = chargingType;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * Builds a fresh HashMap on each call, so key order is not fixed and the receiver must match
	 * keys by name. Null String fields are put as null values rather than left out. appKey is used
	 * only inside the signature and is never put in the map itself.
	 */
	public Map<String, Object> getParamMaps(String appKey) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", this.appId);
        map.put("userId", this.userId);
        map.put("gameOrderId", this.gameOrderId);
        map.put("gameZoneId", this.gameZoneId);
        map.put("platformCoin", this.platformCoin);
        map.put("productId", this.productId);
        // Always the Android source constant; any value set through setSource is ignored here.
        map.put("source", ConstantUtil.SOURCE_ANDROID);
        map.put("channel", this.channel);
        map.put("cardType", this.cardType);
        // Charging type is sent as 0 whatever setChargingType stored, and the same 0 is part of
        // the signature.
        map.put("chargingType", 0);
        map.put("advChannel", this.advChannel);
        map.put("deviceNo", this.deviceNo);
        map.put("device", this.device);
        map.put("network", this.network);
        // Model and OS are read from the running device, not from the model and operatorOs fields;
        // the OS value is "android" directly followed by the release string, with no space.
        map.put("model", Build.MODEL);
        map.put("operatorOs", "android"+Build.VERSION.RELEASE);
        map.put("roleId", roleId);
        map.put("level", level);
        map.put("version", this.version);
        // Stamped with the device's current time when the method runs, so two calls give different
        // dates; the clientDate field is not used.
        map.put("clientDate",DateUtil.getTimeStringFormat(new Date(),"yyyy-MM-dd HH:mm:ss"));
        map.put("exinfo", this.exinfo);
        StringBuffer stringBuffer = new StringBuffer();
        // Signature input is ten map values concatenated with no separators, then appKey;
        // StringBuffer writes a null value as the text "null". For example appId 7, userId 42,
        // gameOrderId "A1", zone "s1", coin "10", product "p9" give "742A1s110p9", then the source
        // value, then channel 3, cardType 5 and chargingType 0 add "350", then the key. Changing
        // this order changes every signature; deviceNo, roleId, level and the other later fields
        // are not covered.
        stringBuffer.append(map.get("appId")).append(map.get("userId")).append(map.get("gameOrderId")).
        append(map.get("gameZoneId")).append(map.get("platformCoin")).append(map.get("productId")).
        append(map.get("source")).append(map.get("channel")).append(map.get("cardType")).
        append(map.get("chargingType")).append(appKey);
        // The computed hash overwrites any value set through setSign; its exact text form depends
        // on CryptogramUtil.encryptMD5.
        map.put("sign", CryptogramUtil.encryptMD5(stringBuffer.toString()));
        return map;
    }
}

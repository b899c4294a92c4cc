package com.garlelio.sdk.bean.param;

import java.io.Serializable;

/**
 * 游戏方的购买参数，通过Intent在支付页面间传递
 */
public class PayParamBean implements Serializable {
	/**产品编号*/
	private String productId;
	/**产品名称*/
	private String productName;
	/**游戏方订单号*/
	private String gameOrderId;
	/**game'zoneId*/
	private String gameZoneId;
	/**角色ID*/
	private String roleId;
	/**等级*/
	private String level;
	/**扩展信息*/
	private String exInfo;

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getGameOrderId() {
		return gameOrderId;
	}

	public String getGameZoneId() {
		return gameZoneId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getLevel() {
		return level;
	}

	public String getExInfo() {
		return exInfo;
	}
}

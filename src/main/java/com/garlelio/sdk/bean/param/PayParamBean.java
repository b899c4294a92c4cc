/*
 * Plain serializable holder for what the game passes in to buy a product: product id and name,
 * game order id, zone, role, level and extra info. It has matching getters and setters and no
 * logic. Every field is null until set, and nothing is checked or derived here.
 */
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

	/**
	 * The accessors pass values straight through, so empty or null values are kept as given.
	 */
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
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

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getExInfo() {
		return exInfo;
	}

	public void setExInfo(String exInfo) {
		this.exInfo = exInfo;
	}
}

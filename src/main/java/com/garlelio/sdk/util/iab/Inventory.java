/*
 * Maps SKU to purchase; IabHelper fills it, a second purchase with the same SKU replaces the
 * first, and an unknown SKU gives null.
 */
package com.garlelio.sdk.util.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned (not yet consumed) purchases, by SKU.
 */
public class Inventory {
	private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchaseMap.get(sku);
	}

	void addPurchase(Purchase purchase) {
		purchaseMap.put(purchase.getSku(), purchase);
	}
}

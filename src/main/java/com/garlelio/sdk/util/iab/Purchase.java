/*
 * Parses the purchase JSON once in the constructor and keeps the raw JSON and signature as
 * received. Missing fields become empty strings through optString, never null, so an absent
 * purchaseToken reaches consumeAsync as an empty token.
 */
package com.garlelio.sdk.util.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as Google Play reports it: the purchase data (JSON) and its signature.
 */
public class Purchase {
	private final String originalJson;
	private final String signature;
	private final String sku;
	private final String developerPayload;
	private final String token;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		// Text that is not a JSON object throws JSONException, which IabHelper reports as a bad
		// response.
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		this.sku = o.optString("productId");
		this.developerPayload = o.optString("developerPayload");
		this.token = o.optString("purchaseToken");
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	String getSku() {
		return sku;
	}

	String getToken() {
		return token;
	}
}

/*
 * Stand-in for Google Play's in-app billing service (the Play Store app's service behind the
 * intent action "com.android.vending.billing.InAppBillingService.BIND", package
 * "com.android.vending"), which cannot be had here.
 *
 * Billing is supported, nothing is owned, and every purchase stays unpaid: a buy request ends
 * as if the user cancelled it (response 1, BILLING_RESPONSE_RESULT_USER_CANCELED), so the app
 * never gets a purchase from the buy flow. Only a test's own call to recordPaidPurchase() puts
 * a paid, not yet consumed purchase (its purchase-data JSON and its signature) among the owned
 * items; getPurchases() lists it and consumePurchase() with its purchaseToken removes it.
 * The app still checks the signature with its own public key, so the test must sign the data
 * with a key pair of its own making that matches the key the app was given.
 *
 * How a run registers it (Robolectric 4.18, the host): bindService() under Robolectric connects
 * to the binder registered for an equal intent (same action and package) through
 *   Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
 *       intent, componentName, binder);
 * That shadow API is only on the test class path, so the registration lives in
 * src/test/java/com/android/vending/billing/InAppBillingStandInInstaller.java:
 *   InAppBillingStandIn billing = InAppBillingStandInInstaller.install(application);
 * called before the app starts its billing setup. Without it, Robolectric connects with a
 * null binder and the app's billing setup fails (as on a device without Google Play).
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingStandIn extends IInAppBillingService.Stub {
	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	// purchaseToken -> {purchase data JSON, signature}
	private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

	/**
	 * Test-only: records a paid purchase that is owned until it is consumed.
	 * @param purchaseJson purchase data with at least "productId" and "purchaseToken"
	 *                     (and "developerPayload" as the app's payload)
	 * @param signature    base64 SHA1withRSA signature of purchaseJson
	 */
	public synchronized void recordPaidPurchase(String purchaseJson, String signature) throws JSONException {
		String token = new JSONObject(purchaseJson).getString("purchaseToken");
		owned.put(token, new String[] { purchaseJson, signature });
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// This always returns OK whatever the API version or type, whereas Google Play's billing
		// service answers with an error for a version or type it does not support.
		return RESULT_OK;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
		return bundle;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> dataList = new ArrayList<String>();
		ArrayList<String> signatureList = new ArrayList<String>();
		for (String[] purchase : owned.values()) {
			dataList.add(purchase[0]);
			signatureList.add(purchase[1]);
		}
		Bundle bundle = new Bundle();
		// The type and continuationToken are ignored, and INAPP_PURCHASE_ITEM_LIST is left out,
		// although Google Play's billing service also returns it with the data and signature
		// lists.
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", dataList);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatureList);
		return bundle;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}
}

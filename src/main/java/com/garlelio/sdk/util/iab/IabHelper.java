/*
 * Binds Google Play's billing service, then buys, lists and consumes managed products, and checks
 * each purchase's signature before handing it out. startSetup must report success first, because
 * it sets service, which every later call uses; dispose clears it again. A purchase runs in two
 * halves. launchPurchaseFlow starts Play's buy screen and stores the request code and listener.
 * The activity's result must then come back through handleActivityResult, which clears that state
 * and answers the listener once. queryInventoryAsync and consumeAsync each make their service call
 * on a new thread and post the outcome back, and errors become IabResult codes through fail.
 */
package com.garlelio.sdk.util.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service (API version 3, managed "inapp" products).
 * Every purchase Google Play hands over must carry a valid signature of its data, checked
 * with the app's base64 encoded RSA public key; without the key no purchase passes.
 * Listeners of the async calls are called on the main thread.
 */
public class IabHelper {
	static final String TAG = "IabHelper";

	/**
	 * Service response codes this class compares against; any other value from the service is
	 * passed through to the listener unchanged.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/**
	 * The helper's own error codes are negative, so they stay apart from the service codes, which
	 * IabResult only tests against 0.
	 */
	static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	static final int IABHELPER_BAD_RESPONSE = -1002;
	static final int IABHELPER_VERIFICATION_FAILED = -1003;
	static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	static final int IABHELPER_USER_CANCELLED = -1005;
	static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	static final int IABHELPER_MISSING_TOKEN = -1007;

	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";

	/**
	 * Keys of the bundles and intent extras the service returns; the purchase data list and the
	 * signature list are parallel, one signature per data entry.
	 */
	static final String RESPONSE_CODE = "RESPONSE_CODE";
	static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

	private final Context context;
	private final String base64PublicKey;
	/**
	 * Both async methods post their results through this handler, so their listeners run on the
	 * main thread whatever thread did the work.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debugLog = false;

	private ServiceConnection serviceConn;
	/**
	 * Null until onServiceConnected gets a binder, and null again after a disconnect or dispose;
	 * every purchase, query and consume call goes through it.
	 */
	private IInAppBillingService service;

	/**
	 * State of one pending purchase flow; a new launch overwrites both, so only the latest
	 * listener can be answered.
	 */
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context is kept, so the service binding made here does not hold on to a
		// passed activity.
		this.context = ctx.getApplicationContext();
		this.base64PublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	/**
	 * Binds Google Play's billing service and checks that it supports in-app products.
	 * The listener hears the outcome once the service is connected, or at once when it cannot be bound.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		// The connection reports to the listener only from onServiceConnected; a failure to bind
		// at all is reported further down instead.
		serviceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				if (service == null) {
					listener.onIabSetupFinished(fail(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
					return;
				}
				try {
					// Being connected is not enough: the service must also accept API version 3
					// with in-app products for this package before setup reports success.
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						listener.onIabSetupFinished(fail(response, "Error checking for billing v3 support."));
						return;
					}
				} catch (RemoteException e) {
					listener.onIabSetupFinished(fail(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
					return;
				}
				logDebug("In-app billing v3 supported for " + context.getPackageName());
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				// The binding stays registered, so the system may connect again and call
				// onServiceConnected, which then reports to the setup listener a second time.
				service = null;
			}
		};

		// setPackage makes the intent explicit, so only the Play Store app's billing service can
		// take the binding.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// A false return means no connection callback will follow, so the listener hears of the
		// failure here, at once.
		if (!context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(fail(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public void dispose() {
		logDebug("Disposing.");
		if (serviceConn != null) {
			// Unbinding happens only when startSetup made a connection; clearing purchaseListener
			// afterwards makes handleActivityResult return false from then on.
			context.unbindService(serviceConn);
		}
		serviceConn = null;
		service = null;
		purchaseListener = null;
	}

	/**
	 * Asks Google Play for a buy intent for the SKU and starts it; the activity passes its result
	 * to {@link #handleActivityResult}, which tells the listener.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		try {
			logDebug("Constructing buy intent for " + sku);
			// extraData goes along as the developer payload and comes back inside the purchase
			// JSON, where Purchase.getDeveloperPayload reads it.
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			// A nonzero code ends the flow here, before any screen opens, and nothing is stored.
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(fail(response, "Unable to buy item " + sku), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// Stored before the screen starts, so the result, which returns through the activity's
			// onActivityResult, can be matched by handleActivityResult.
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// No result will come back for a screen that never started, so the stored listener is
			// dropped to keep handleActivityResult from matching a stray request code.
			purchaseListener = null;
			listener.onIabPurchaseFinished(fail(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(fail(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Handles the result of the buy intent started by {@link #launchPurchaseFlow}.
	 * @return true when the result was for the purchase flow (and the listener told), else false
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// False tells the caller the result belongs to something else: with request code 10001
		// stored, a result for code 5 is left alone and the pending flow stays open.
		if (purchaseListener == null || requestCode != purchaseRequestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// Cleared before any listener call, so each flow is answered exactly once, even if the
		// listener starts another purchase.
		purchaseListener = null;

		if (data == null) {
			listener.onIabPurchaseFinished(fail(IABHELPER_BAD_RESPONSE, "Null data in IAB activity result."), null);
			return true;
		}
		// A missing RESPONSE_CODE extra is read as 0 (OK), so the outcome then rests on resultCode
		// and the data extras.
		int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		logDebug("Purchase flow result: activity result " + resultCode + ", response " + responseCode);

		// For example, RESULT_OK with code 0 goes on to parsing and checking; RESULT_OK with code
		// 7 reports 7; RESULT_CANCELED reports -1005; any other result code reports -1006.
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			if (purchaseData == null || dataSignature == null) {
				listener.onIabPurchaseFinished(fail(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature"), null);
				return true;
			}
			Purchase purchase;
			try {
				// Parsed before the signature check, so that a failed check can still name the SKU
				// and hand the purchase to the listener.
				purchase = new Purchase(purchaseData, dataSignature);
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(fail(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
				return true;
			}
			if (!verifyPurchase(purchaseData, dataSignature)) {
				// The listener gets the purchase even here, so callers must test the result, not
				// whether the purchase is null, before granting anything.
				listener.onIabPurchaseFinished(fail(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
				return true;
			}
			logDebug("Purchase signature successfully verified.");
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), purchase);
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(fail(responseCode, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(fail(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(fail(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		}
		return true;
	}

	/**
	 * Reads the owned in-app purchases on a worker thread; purchases whose signature fails are left out.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				IabResult result;
				try {
					// Runs off the main thread because the service call blocks until the billing
					// service answers.
					result = queryPurchases(inventory);
				} catch (RemoteException e) {
					result = fail(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = fail(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				final IabResult finalResult = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		}, "iab-query-inventory").start();
	}

	/**
	 * Fills inventory with the verified owned purchases and returns OK, or returns a failure code;
	 * a JSONException from a Purchase throws out to the caller and leaves inventory holding
	 * whatever was added before.
	 */
	private IabResult queryPurchases(Inventory inventory) throws RemoteException, JSONException {
		Bundle ownedItems = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
		int response = ownedItems.getInt(RESPONSE_CODE);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			return fail(response, "Error refreshing inventory (querying owned items).");
		}
		ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
		ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
		// Without both lists nothing can be paired, so the query fails as a bad response.
		if (purchaseDataList == null || signatureList == null) {
			return fail(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
		}
		// The lists are matched by index: signature i checks purchase data i.
		for (int i = 0; i < purchaseDataList.size(); i++) {
			String purchaseData = purchaseDataList.get(i);
			String signature = signatureList.get(i);
			// A rejected purchase is only logged; the query still returns OK with the rest, so an
			// entry with a bad signature simply goes missing from the inventory.
			if (verifyPurchase(purchaseData, signature)) {
				inventory.addPurchase(new Purchase(purchaseData, signature));
			} else {
				Log.w(TAG, "Purchase signature verification FAILED, purchase left out: " + purchaseData);
			}
		}
		// Counts every owned item the service returned, including the ones left out above.
		logDebug("Owned items: " + purchaseDataList.size());
		return new IabResult(BILLING_RESPONSE_RESULT_OK);
	}

	/**
	 * Consumes the purchase on a worker thread, so that its product can be bought again.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				String token = purchase.getToken();
				// Purchase fills a missing purchaseToken with an empty string, which is caught
				// here before any service call.
				if (TextUtils.isEmpty(token)) {
					result = fail(IABHELPER_MISSING_TOKEN, "Can't consume " + purchase.getSku() + ". No token.");
				} else {
					try {
						int response = service.consumePurchase(API_VERSION, context.getPackageName(), token);
						// Only code 0 counts as consumed; any other code reaches the listener as a
						// failure result.
						if (response == BILLING_RESPONSE_RESULT_OK) {
							logDebug("Successfully consumed sku: " + purchase.getSku());
							result = new IabResult(BILLING_RESPONSE_RESULT_OK);
						} else {
							result = fail(response, "Error consuming sku " + purchase.getSku());
						}
					} catch (RemoteException e) {
						result = fail(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku());
					}
				}
				final IabResult finalResult = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		}, "iab-consume").start();
	}

	/**
	 * Checks the purchase data against its signature (SHA1withRSA) with the app's public key.
	 */
	boolean verifyPurchase(String purchaseData, String signature) {
		// Any empty input fails the check, so with no public key set every purchase is rejected.
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// The key is decoded from its base64 X.509 form on every call; a key that does not
			// parse lands in the catch and fails the check.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The signature is checked over the purchase JSON exactly as received, encoded as
			// UTF-8; any change to that string makes verify return false.
			sig.update(purchaseData.getBytes(StandardCharsets.UTF_8));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			// a bad key or signature (IllegalArgumentException: not base64)
			return false;
		}
	}

	/**
	 * Every failure is logged as a warning whether or not debug logging is on; only the code goes
	 * into the IabResult, not the message.
	 */
	private IabResult fail(int response, String message) {
		Log.w(TAG, "In-app billing error: " + message + " (response: " + response + ")");
		return new IabResult(response);
	}

	private void logDebug(String msg) {
		if (debugLog) {
			Log.d(TAG, msg);
		}
	}
}

/*
 * Stand-in for Google Play's AIDL interface com.android.vending.billing.IInAppBillingService
 * (in-app billing API version 3), which the Play Store app implements. Only the calls that
 * com.garlelio.sdk.util.iab.IabHelper makes. In-process only: asInterface hands back the
 * binder itself when it implements this interface (see InAppBillingStandIn).
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {

		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj instanceof IInAppBillingService) {
				return (IInAppBillingService) obj;
			}
			// A binder that does not implement this interface gives null, unlike generated AIDL
			// stubs, which wrap remote binders in a proxy.
			return null;
		}
	}
}

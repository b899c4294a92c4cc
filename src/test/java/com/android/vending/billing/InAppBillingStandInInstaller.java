/*
 * Test-side registration of the Google Play billing stand-in (stubs/.../InAppBillingStandIn):
 * Robolectric's shadow API, which it needs, is on the test class path only.
 */
package com.android.vending.billing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Shadows;

/**
 * Offers only the static install entry point; the private constructor keeps it from being
 * instantiated.
 */
public final class InAppBillingStandInInstaller {

	private InAppBillingStandInInstaller() {
	}

	/**
	 * Makes bindService() for Google Play's billing intent (as IabHelper sends it) connect to a
	 * new stand-in with nothing owned, and returns that stand-in.
	 */
	public static InAppBillingStandIn install(Application application) {
		InAppBillingStandIn billing = new InAppBillingStandIn();
		// The action and package copy the intent the billing client binds with, so only that bind
		// is redirected.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// bindService then delivers the InAppBillingStandIn itself as the connected binder, under
		// the given component name.
		Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
		// The caller keeps a handle on the same object that every matching bind receives.
		return billing;
	}
}

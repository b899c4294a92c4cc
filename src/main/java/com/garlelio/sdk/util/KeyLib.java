/*
 * Exposes two static native string getters, backed by a native library loaded when the class
 * initializes.
 */
package com.garlelio.sdk.util;

public class KeyLib {
	static {
		// Runs once at class load; without it, the native methods throw UnsatisfiedLinkError.
		System.loadLibrary("torveria");
	}
	
	
	public static native String getPrivate();
	public static native String getPublic();
	
}

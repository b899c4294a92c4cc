/*
 * Stand-in for the Facebook Android SDK 3.x HTTP method (com.facebook.HttpMethod), which cannot be had here.
 */
package com.facebook;

public enum HttpMethod {
	GET
}

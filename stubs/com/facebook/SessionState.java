/*
 * Stand-in for the Facebook Android SDK 3.x session states (com.facebook.SessionState), which cannot be
 * had here. Only the states the stand-in Session goes through.
 */
package com.facebook;

public enum SessionState {
	CREATED,
	OPENED,
	CLOSED
}

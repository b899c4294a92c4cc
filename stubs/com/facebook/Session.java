/*
 * Stand-in for the Facebook Android SDK 3.x session (com.facebook.Session), which cannot be had here.
 * There is no Facebook app or login screen: a session opens at once when asked, and signs in the one
 * profile held here (profileId, profileName). Status callbacks are posted to the main looper, as the real
 * SDK posts them to the thread that opened the session.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {

	/** The profile that every session signs in. A test may set others before a session opens. */
	public static String profileId = "100000000000001";
	public static String profileName = "Facebook User";

	/**
	 * The Facebook apps of the same business that know the profile; /me/ids_for_business lists the
	 * profile in each of them (here with the same id). They are the app ids the first commit names.
	 */
	public static final List<String> businessAppIds = new ArrayList<String>(Arrays.asList(
			"YOUR_FACEBOOK_APP_ID_1", "YOUR_FACEBOOK_APP_ID_2", "YOUR_FACEBOOK_APP_ID_3"));

	private static Session activeSession;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;

	/** The id and name of the signed-in profile while the session is open. */
	String userId;
	String userName;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored and the session always opens and becomes active, unlike the SDK,
	 * which without login UI opens only a session with a cached token and otherwise returns null.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	/**
	 * A repeated call opens again and adds one more callback, unlike the SDK, which throws when
	 * asked to open a session that is not new.
	 */
	public void openForRead(OpenRequest openRequest) {
		if (openRequest.callback != null) {
			callbacks.add(openRequest.callback);
		}
		userId = profileId;
		userName = profileName;
		setState(SessionState.OPENED);
	}

	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		// The session opens without a login activity, so no activity result belongs to it.
		return false;
	}

	public void closeAndClearTokenInformation() {
		userId = null;
		userName = null;
		setState(SessionState.CLOSED);
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	private void setState(final SessionState newState) {
		state = newState;
		for (final StatusCallback callback : callbacks) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, null);
				}
			});
		}
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class OpenRequest {

		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			// Every permission asked for is granted.
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}
}

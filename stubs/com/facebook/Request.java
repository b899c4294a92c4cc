/*
 * Stand-in for the Facebook Android SDK 3.x Graph request (com.facebook.Request), which cannot be had here.
 * It answers from the session's signed-in profile instead of the Graph API: "me" gives the profile's id
 * and name; "me/ids_for_business" lists, for each of Session.businessAppIds, the profile's id and the app.
 * Other paths, or a session that is not open, get a response without a graph object, as a Graph error
 * does. The callback is posted to the main looper, where the real executeAsync delivers it.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	private final Session session;
	private final String graphPath;
	private final Callback callback;

	/**
	 * Parameters and HTTP method are dropped, unlike the SDK, which sends them.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				GraphObject graphObject = response.getGraphObject();
				callback.onCompleted(graphObject == null ? null : new GraphUser(graphObject.getInnerJSONObject()), response);
			}
		});
	}

	/**
	 * The answer is built at once on the calling thread and nothing is returned, unlike the SDK,
	 * which runs the request in a background task and returns it.
	 */
	public void executeAsync() {
		final Response response = new Response(answer());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private GraphObject answer() {
		if (session == null || !session.isOpened()) {
			return null;
		}
		String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		try {
			JSONObject json = new JSONObject();
			if (path.equals("me")) {
				json.put("id", session.userId);
				json.put("name", session.userName);
			} else if (path.equals("me/ids_for_business")) {
				JSONArray data = new JSONArray();
				for (String appId : Session.businessAppIds) {
					data.put(new JSONObject().put("id", session.userId).put("app", new JSONObject().put("id", appId)));
				}
				json.put("data", data);
			} else {
				return null;
			}
			return new GraphObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}

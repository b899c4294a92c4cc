/*
 * Stand-in for the Facebook Android SDK 3.x graph user (com.facebook.model.GraphUser), which cannot be had
 * here: the graph object of a "me" answer.
 */
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {

	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return getInnerJSONObject().optString("id", null);
	}
}

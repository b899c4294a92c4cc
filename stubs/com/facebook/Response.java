/*
 * Stand-in for the Facebook Android SDK 3.x Graph response (com.facebook.Response), which cannot be had
 * here. It carries the graph object of the stand-in Request's answer, or null when the request failed.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	private final GraphObject graphObject;

	Response(GraphObject graphObject) {
		this.graphObject = graphObject;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}
}

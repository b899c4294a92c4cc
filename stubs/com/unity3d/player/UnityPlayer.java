/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which cannot be had
 * here. It is a plain FrameLayout that the activity shows; UnitySendMessage keeps and logs each message
 * the Java side sends to the game, so a run can read what the game was told.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

	/** The activity that shows the player; the game's C# side reaches the Java bridge through it. */
	public static Activity currentActivity;

	/** Every message sent to the game, as "object.method(message)", oldest first. */
	public static final List<String> messages = new ArrayList<String>();

	public UnityPlayer(Context context) {
		super(context);
	}

	public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + "(" + message + ")";
		messages.add(line);
		Log.i("Unity", "UnitySendMessage " + line);
	}

	/**
	 * pause, resume and quit only log here, unlike the real player, which pauses, resumes and
	 * stops the engine.
	 */
	public void pause() {
		Log.i("Unity", "player paused");
	}

	public void resume() {
		Log.i("Unity", "player resumed");
	}

	public void quit() {
		Log.i("Unity", "player quit");
	}
}

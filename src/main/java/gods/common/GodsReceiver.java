/*
 * Schedules, shows and persists local notifications by pairing AlarmManager broadcasts with a
 * SharedPreferences file named "Notification". RegisterNotification arms an alarm whose intent
 * carries the title, content, id and repeat flag, and records these under the id so that the
 * BOOT_COMPLETED branch of onReceive can re-arm them through LoadAllNotification. When the alarm
 * fires, onReceive posts a notification that opens the launcher activity. A one-shot alarm that
 * fires, or an id passed to UnregisterNotification, is marked -1 so it is not re-armed after the
 * next boot.
 */
package gods.common;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

public class GodsReceiver extends BroadcastReceiver {
	final static String NotificationName = ".Gods_Notification";
	/**
	 * One day in milliseconds (86,400,000), which still fits in an int; used both as the alarm
	 * repeat period and as the step for moving a past start time forward.
	 */
	final static int RepeatInterval = 1000 * 60 * 60 * 24;
	/**
	 * Only ids 0 to 9 are scanned at boot, so alarms saved under other ids are not re-armed.
	 */
	final static int NotificationCount = 10;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("Unity", "Gods: onReceive......................"
				+ intent.getAction());
		// Alarms are cleared when the device reboots, so every saved, still-enabled entry is
		// re-armed without saving it again.
		if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			for (GodsNotification gn : LoadAllNotification(context)) {
				RegisterNotification(context, gn, false);
			}
		} else if (action.equals(GetNotificationName(context, NotificationName))) {
			// The extra defaults to true, so an intent without it never disables its entry.
			if (!intent.getBooleanExtra("repeat", true)) {
				int id = intent.getIntExtra("id", -1);
				if (id != -1) {
					UpdateNotificationDisable(context, id);
				}
			}
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(ns);
			CharSequence contentTitle = intent.getStringExtra("title");
			CharSequence contentText = intent.getStringExtra("content");
			int icon = GodsHelper.getDrawableResourceId(context, "app_icon");
			long when = System.currentTimeMillis();
			Notification notification = new Notification();
			notification.icon = icon;
			notification.when = when;

			Intent notificationIntent = new Intent(
					context.getApplicationContext(), GodsHelper
							.GetActivityClass(context, 0)); 
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Request code 0 and flags 0 give every notification the same PendingIntent, which
			// only brings the app to the front.
			PendingIntent pi = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			notification.setLatestEventInfo(context, contentTitle, contentText,
					pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// Posting under the alarm's id means a later firing of the same id replaces the
			// notification still shown.
			mNotificationManager.notify(intent.getIntExtra("id", 0),
					notification);
		}
	}

	public static class GodsNotification {
		public int Id;
		public long TriggerMillis;
		public boolean Repeat;
		public String Title;
		public String Content;

		public GodsNotification(int id, long triggerMillis, boolean repeat,
				String title, String content) {
			Id = id;
			// Repeating entries restored at boot may hold a start time in the past, so it is
			// pushed forward to the next future occurrence.
			TriggerMillis = repeat ? GetNextRepeatTime(triggerMillis)
					: triggerMillis;
			Repeat = repeat;
			Title = title;
			Content = content;
		}

		long GetNextRepeatTime(long time) {
			long nextTime = time;
			long now = System.currentTimeMillis();
			// Example: with the start at T and now at T plus 2.5 days, the difference divided by
			// the interval gives 2, and adding 1 makes it 3, so the result is T plus 3 days. A
			// start time equal to or later than now is returned unchanged.
			if (now > nextTime) {
				long diffTime = now - nextTime;
				long repeatCount = diffTime / RepeatInterval;
				repeatCount += 1;
				nextTime += repeatCount * RepeatInterval;
			}
			return nextTime;
		}
	}

	public static String GetNotificationName(Context context, String name) {
		return context.getPackageName() + name;
	}

	public static void RegisterNotification(Context context, int id,
			long triggerMillis, boolean repeat, String title, String content) {
		RegisterNotification(context, new GodsNotification(id, triggerMillis,
				repeat, title, content), true);
	}

	public static void UnregisterNotification(Context context, int id) {
		Intent amIntent = new Intent(GetNotificationName(context,
				NotificationName));
		// The PendingIntent matches the one made at registration because the action and the
		// request code (the id) are the same; extras are ignored when PendingIntents are matched.
		PendingIntent pi = PendingIntent.getBroadcast(context, id, amIntent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
		UpdateNotificationDisable(context, id);
	}

	private static void UpdateNotificationDisable(Context context, int id) {
		SharedPreferences sp = context.getSharedPreferences("Notification",
				Context.MODE_APPEND);
		SharedPreferences.Editor edit = sp.edit();
		String sid = String.valueOf(id);
		// Storing -1 under the id key is what LoadAllNotification treats as absent; the other keys
		// are left in place.
		edit.putInt(sid, -1);
		edit.commit();
	}

	private static void RegisterNotification(Context context,
			GodsNotification gn, boolean isSave) {
		Log.d("Unity", "RegisterNotification"
				+ new Date(gn.TriggerMillis).toString() + " currentTicks"
				+ System.currentTimeMillis());
		Intent amIntent = new Intent(GetNotificationName(context,
				NotificationName));
		amIntent.putExtra("title", gn.Title);
		amIntent.putExtra("content", gn.Content);
		amIntent.putExtra("id", gn.Id);
		amIntent.putExtra("repeat", gn.Repeat);
		// FLAG_CANCEL_CURRENT together with the id as request code replaces any earlier alarm
		// registered under the same id.
		PendingIntent pi = PendingIntent.getBroadcast(context, gn.Id, amIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (isSave) {
			SaveNotification(context, gn);
		}
		if (gn.Repeat) {
			am.setRepeating(AlarmManager.RTC_WAKEUP, gn.TriggerMillis,
					RepeatInterval, pi);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, gn.TriggerMillis, pi);
		}
	}

	private static void SaveNotification(Context context,
			GodsNotification notification) {
		SharedPreferences sp = context.getSharedPreferences("Notification",
				Context.MODE_APPEND);
		SharedPreferences.Editor edit = sp.edit();
		String sid = String.valueOf(notification.Id);
		// The value 1 marks the entry as enabled; only the id key's value decides whether it is
		// reloaded.
		edit.putInt(sid, 1);
		edit.putLong(sid + "triggerTime", notification.TriggerMillis);
		edit.putBoolean(sid + "repeat", notification.Repeat);
		edit.putString(sid + "title", notification.Title);
		edit.putString(sid + "content", notification.Content);
		edit.commit();
	}

	private static ArrayList<GodsNotification> LoadAllNotification(
			Context context) {
		ArrayList<GodsNotification> l = new ArrayList<GodsNotification>();
		SharedPreferences sp = context.getSharedPreferences("Notification",
				Context.MODE_APPEND);
		for (int index = 0; index < NotificationCount; ++index) {
			String id = String.valueOf(index);
			if (sp.getInt(id, -1) != -1) {
				l.add(new GodsNotification(index, sp.getLong(id + "triggerTime",
						0L), sp.getBoolean(id + "repeat", false), sp.getString(
						id + "title", ""), sp.getString(id + "content", "")));
			}
		}
		return l;
	}
}

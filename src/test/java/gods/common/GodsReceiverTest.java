/*
 * Checks GodsReceiver's notification slots against Robolectric's alarm manager and the
 * "Notification" preferences. Registering arms an RTC_WAKEUP alarm at the given time and stores
 * the slot's state and text under keys that start with the slot number. Unregistering cancels the
 * alarm and writes -1. A boot broadcast re-arms only the slots saved as 1.
 */
package gods.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class GodsReceiverTest {

	/**
	 * One day in milliseconds; it is also the repeat interval the boot test expects.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf(
			(AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	/**
	 * The same preferences file GodsReceiver writes, read back here to check the slots it saved.
	 */
	private final SharedPreferences prefs = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);

	@Test
	public void registerSetsAlarmAndSavesSlotThenUnregisterCancelsIt() {
		// A minute ahead, so the alarm is still in the future when it is armed.
		long at = System.currentTimeMillis() + 60000;
		GodsReceiver.RegisterNotification(context, 3, at, false, "Title", "Body");

		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(at, alarm.getTriggerAtMs());
		assertEquals(1, prefs.getInt("3", -1));
		assertEquals("Title", prefs.getString("3title", null));

		GodsReceiver.UnregisterNotification(context, 3);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// The default 0 differs from the expected -1, so this proves that unregister wrote -1
		// rather than removing the key.
		assertEquals(-1, prefs.getInt("3", 0));
	}

	@Test
	public void bootArmsSavedSlotsRepeatingOneAtNextFutureTime() {
		long now = System.currentTimeMillis();
		// Two and a half days ago, so the first whole-day step after now is three days on.
		long past = now - DAY * 5 / 2;
		// Slot 2 is active (1) and repeating. Slot 4 is stored as -1 and must stay unarmed, which
		// the count of one alarm checks.
		prefs.edit().putInt("2", 1).putLong("2triggerTime", past).putBoolean("2repeat", true)
				.putString("2title", "Daily").putString("2content", "Come back").putInt("4", -1).commit();

		new GodsReceiver().onReceive(context, new Intent("android.intent.action.BOOT_COMPLETED"));

		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Trace: past + 1 day and past + 2 days are still before now, while past + 3 days = now +
		// 12 h is the first future time.
		assertEquals(past + 3 * DAY, alarm.getTriggerAtMs());
		assertEquals(DAY, alarm.getIntervalMs());
	}
}

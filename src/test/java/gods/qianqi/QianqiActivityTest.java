/*
 * Robolectric tests of the game activity's calls from the game side, each starting from a fresh
 * SdkServer and a started game activity. They check what SDK init leaves behind, the message Unity
 * gets on low memory, URL opening, the manifest and locale queries, and local notifications
 * scheduled through AlarmManager.
 */
package gods.qianqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class QianqiActivityTest {

	private SdkServer server;
	private QianqiActivity game;

	@Before
	public void start() throws Exception {
		// The server is set up before the game starts, so the init request made during start is
		// recorded in server.requests, which the first test checks.
		server = AppRun.host();
		game = AppRun.startGame();
	}

	@Test
	public void startInitialisesSdkAndTellsTheGame() {
		TorveRiaSDK sdk = TorveRiaSDK.getInstance();
		assertNotNull(sdk.getUserManager());
		assertNotNull(sdk.getOrderManager());
		assertNotNull(sdk.getGameBarManager());
		assertNotNull(sdk.getConfigManager().getInitConfigBean());
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("client/config/initSDK?")));
		assertTrue(game.IsGoodsListInSdk());
	}

	@Test
	public void lowMemoryIsPassedToUnity() {
		RuntimeEnvironment.getApplication().onLowMemory();
		// Only the last message is checked, so messages the game received while starting do not
		// affect the result.
		assertEquals("GameApp(Clone).OnLowMemory()", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
	}

	@Test
	public void openUrlStartsView() {
		game.OpenUrl("http://127.0.0.1/news");
		// A condition that is already true is used so that work queued by OpenUrl gets a chance to
		// run before the started activity is read.
		AppRun.waitFor(() -> true);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/news"), intent.getData());
	}

	@Test
	public void queriesAnswerFromManifestAndLocale() {
		// This sets the JVM default locale, which GetSystemLanguage reports as language and
		// country joined by a hyphen: Locale.US gives en-US.
		Locale.setDefault(Locale.US);
		assertEquals("qianqi", game.GetChannelId());
		assertEquals("1001", game.GetAid());
		assertEquals("GameTitle", game.GetLogoSprite());
		assertEquals("en-US", game.GetSystemLanguage());
	}

	@Test
	public void notificationFiresAndOpensLauncher() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		// The time is passed in whole seconds, and the alarm must trigger at that value in
		// milliseconds: a value of 5000 gives a trigger at 5000000.
		long seconds = System.currentTimeMillis() / 1000 + 3600;
		game.RegisterNotification(5, seconds, false, "Energy full", "Come back");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(seconds * 1000, alarm.getTriggerAtMs());

		// Firing the alarm delivers its PendingIntent, after which the notification is found under
		// the same id 5 it was registered with.
		alarms.fireAlarm(alarm);
		AppRun.waitFor(() -> true);
		NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(5);
		assertEquals("Energy full", shadowOf(notification).getContentTitle().toString());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// Tapping the notification opens BootActivity, not the game activity directly.
		assertEquals(BootActivity.class.getName(), tap.getComponent().getClassName());

		game.RegisterNotification(6, seconds, true, "Daily", "Gift");
		game.UnregisterNotification(6);
		// The check is by trigger time, which ids 5 and 6 share, so it passes only if no alarm at
		// that time is left once id 6 is unregistered.
		assertTrue(alarms.getScheduledAlarms().stream().noneMatch(a -> a.getTriggerAtMs() == seconds * 1000));
	}
}

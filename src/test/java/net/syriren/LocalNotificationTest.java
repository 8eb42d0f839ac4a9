/*
 * Checks three things: LocalNotificationPlugin schedules an alarm, firing that alarm posts the
 * notification, and cancelling by message removes the alarm. The activity is a UnityPlayerActivity
 * because the notification's content intent is expected to open that class.
 */
package net.syriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

	@Test
	public void theLatestScheduledAlarmPostsItsNotificationAndCancelRemovesIt() throws Exception {
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		LocalNotificationPlugin plugin = new LocalNotificationPlugin();

		plugin.scheduleLocalNotification("Stamina is low", 60);
		plugin.scheduleLocalNotification("Stamina is full", 1.5f);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Though scheduled after the 60 s one, this is the next alarm, due 1500 ms after the
		// current elapsed realtime. Robolectric's clock does not move on its own, so the sum
		// matches exactly.
		assertEquals(SystemClock.elapsedRealtime() + 1500, alarm.triggerAtTime);
		// Alarms do not fire by themselves under Robolectric, so the PendingIntent is sent
		// directly and the main looper is idled to post the notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Game", String.valueOf(notification.extras.get(Notification.EXTRA_TITLE)));
		assertEquals("Stamina is full", String.valueOf(notification.extras.get(Notification.EXTRA_TEXT)));
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		plugin.cancelLocalNotification("Stamina is full");
		assertNull(alarms.getNextScheduledAlarm());
	}
}

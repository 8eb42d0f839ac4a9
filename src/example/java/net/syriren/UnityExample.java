/*
 * Plays out what a Unity game does with the plug-ins, under Robolectric. Starting
 * UnityPlayerActivity provides UnityPlayer.currentActivity, which later steps use for system
 * services. The example schedules a local notification and fires its alarm by hand, then cancels a
 * second one. It registers for push first with Play services absent, then present. Finally it
 * plays two background tracks through the static AudioManager. The steps share only that activity,
 * its shadowed services and AudioManager's static state.
 */
package net.syriren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import jp.talleria.audiomanager.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Does what a Unity game's C# scripts do with the plug-ins, and prints what comes of it. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		Activity activity = UnityPlayer.currentActivity;

		System.out.println("== local notification in 1.5 s");
		LocalNotificationPlugin notifications = new LocalNotificationPlugin();
		notifications.scheduleLocalNotification("Your stamina is full", 1.5f);
		AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
		// The trigger time is on the elapsed-realtime clock, so subtracting
		// SystemClock.elapsedRealtime() gives the delay: 1.5f seconds prints as 1500, as
		// LocalNotificationTest asserts.
		System.out.println("alarm due in " + (alarm.triggerAtTime - SystemClock.elapsedRealtime()) + " ms; firing it");
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		for (Notification notification : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
			System.out.println("posted: title=" + notification.extras.get(Notification.EXTRA_TITLE)
					+ " text=" + notification.extras.get(Notification.EXTRA_TEXT));
		}
		notifications.scheduleLocalNotification("Come back!", 60);
		notifications.cancelLocalNotification("Come back!");
		System.out.println("after cancel, next alarm: " + shadowOf(alarmManager).getNextScheduledAlarm());

		System.out.println("== push registration, Play services missing");
		PushNotificationPlugin push = new PushNotificationPlugin();
		push.setEventReceiver("PushReceiver");
		// Without a com.google.android.gms package installed, register shows an alert dialog
		// instead of registering.
		push.register("123456789012");
		System.out.println("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		System.out.println("== push registration, Play services installed");
		PackageInfo services = new PackageInfo();
		services.packageName = "com.google.android.gms";
		shadowOf(activity.getPackageManager()).installPackage(services);
		push.register("123456789012");
		// Registration finishes on AsyncTask's serial executor, so getRegistrationID() is read
		// only after the barrier has run.
		awaitAsyncTasks();
		System.out.println("getRegistrationID() = " + push.getRegistrationID());

		System.out.println("== push registration, empty project ID");
		// An empty project ID makes registration fail. The ID from the earlier success is kept, so
		// the same value prints again.
		push.register("");
		awaitAsyncTasks();
		System.out.println("getRegistrationID() = " + push.getRegistrationID());

		System.out.println("== BGM");
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		File folder = Files.createTempDirectory("bgm").toFile();
		for (String name : new String[] {"title_intro.mp3", "title_loop.mp3", "field.mp3"}) {
			Files.write(new File(folder, name).toPath(), new byte[16]);
		}
		AudioManager.setUrl(folder + "/");
		// "title" has both _intro and _loop files, so the intro plays first and the loop follows.
		// "field" has only its plain file, which AudioManager plays as the loop, as
		// AudioManagerTest checks.
		AudioManager.setSoundName("title");
		AudioManager.setVolume(0.8f);
		AudioManager.play();
		System.out.println("title (intro, then loop): isPlaying()=" + AudioManager.isPlaying() + " getVolume()=" + AudioManager.getVolume());
		AudioManager.setSoundName("field");
		AudioManager.delayedPlay(0.5f);
		System.out.println("field (plain file as loop): isPlaying()=" + AudioManager.isPlaying() + " getVolume()=" + AudioManager.getVolume());
		AudioManager.stop();
		System.out.println("after stop(): isPlaying()=" + AudioManager.isPlaying());
	}

	/** Waits for the AsyncTasks started so far: they run in turn on AsyncTask's serial executor. */
	private static void awaitAsyncTasks() throws Exception {
		// The serial executor runs tasks one at a time in submission order. Once this empty task
		// has run, every AsyncTask queued before it has finished, and get() gives up after 10 s
		// rather than hanging.
		FutureTask<Void> barrier = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(barrier);
		barrier.get(10, TimeUnit.SECONDS);
	}
}

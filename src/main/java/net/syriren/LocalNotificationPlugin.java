package net.syriren;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.unity3d.player.UnityPlayer;

public class LocalNotificationPlugin {

	public void scheduleLocalNotification(String body, float duration) {
		// アラームのセットとイベントのブロードキャスト
		AlarmManager am = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
		// duration is in seconds, so 1.5 becomes 1500 ms. Elapsed realtime keeps counting during
		// sleep, and WAKEUP fires even then.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (long)(1000.0f * duration), createAlarmIntent(body));
	}
	
	public void cancelLocalNotification(String body)
	{
		AlarmManager am = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
		am.cancel(createAlarmIntent(body));
	}
	
	private PendingIntent createAlarmIntent(String body) {
		Activity activity =  UnityPlayer.currentActivity;
		Intent intent = new Intent(activity, LocalNotificationReceiver.class);
		intent.putExtra("body", body);
		// Extras are not part of PendingIntent matching, so every body gives the same
		// PendingIntent, and FLAG_UPDATE_CURRENT puts this body in it. set replaces any earlier
		// alarm, and cancel removes it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
}

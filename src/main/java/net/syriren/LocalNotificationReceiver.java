/*
 * Turns an alarm broadcast into a status-bar notification. onReceive reads the "body" extra set by
 * the scheduling side and passes it to sendNotification. sendNotification builds a notification
 * that shows the app's own icon and label, uses the body as its text and ticker, plays the default
 * sound, vibration and lights, and reopens the app's launch activity when tapped.
 */
package net.syriren;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

public class LocalNotificationReceiver  extends BroadcastReceiver {
    @Override
	public void onReceive(Context context, Intent intent)
    {
        String body = intent.getStringExtra("body");
        this.sendNotification(context, body);
    }
    
    private void sendNotification(Context context, String body)
    {
    	// 起動するアクティビティを記述
    	PackageManager packageManager = context.getPackageManager();
		Intent startActivityIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
    	// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
    	// to the launch activity, updated in place rather than created anew.
    	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	// アイコン、通知タイトルなどを取得
    	ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		 
		// 通知に表示する大きいアイコンのビットマップを生成
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), applicationInfo.icon);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		// 通知時に音、バイブ、ライトを設定
	    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		
		// タップ時に通知を消す
		builder.setAutoCancel(true);
		
		// 起動するアクティビティを設定
		builder.setContentIntent(contentIntent);

		builder.setSmallIcon(applicationInfo.icon);
		builder.setLargeIcon(largeIcon);
		builder.setContentTitle(applicationInfo.loadLabel(packageManager));
		builder.setContentText(body);
		builder.setTicker(body);

		// The current time in milliseconds is both the displayed timestamp and, cast to int, the
		// notification ID. Notifications posted at different milliseconds therefore stack instead
		// of replacing each other, and the cast keeps only the low 32 bits.
		long when = Calendar.getInstance().getTimeInMillis();
		builder.setWhen(when);
		Notification notification = builder.build();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// ステータスバーに Notification を表示
		notificationManager.notify((int)when, notification);
    }
}

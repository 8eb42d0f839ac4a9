/*
 * Registers the device with Google Cloud Messaging for a Unity game and reports the outcome to a
 * Unity object. register first checks Play Services availability and shows a recovery dialog when
 * the problem is user-recoverable. Otherwise it registers on a background thread, stores the
 * returned ID in the default shared preferences and sends a success or failure message to the
 * receiver named through setEventReceiver. getRegistrationID reads that stored ID back, or "" if
 * none has been stored.
 */
package net.syriren;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class PushNotificationPlugin {
	
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private static final String REGISTRATION_ID_KEY = "RegistrationID";
	
	/**
	 * Name of the Unity GameObject that receives callbacks. While it is null, a registration ID is
	 * still stored but no message is sent.
	 */
	private String eventReceiver = null;

	public void setEventReceiver(String eventReceiver)
	{
		this.eventReceiver = eventReceiver;
	}
	
	public void register(final String projectID)
	{
		final Activity activity = UnityPlayer.currentActivity;
		
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		// When Play Services is unavailable and the error is not user-recoverable, nothing happens
		// and no callback is sent.
		if (status != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
				GooglePlayServicesUtil.getErrorDialog(status, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			}
		}
		else
		{
	        new AsyncTask<Void, Void, String>() {
	        	@Override
				protected String doInBackground(Void... params) {
            		// If register throws IOException, result stays "" and the preferences are not
            		// written, so any earlier stored ID is kept.
            		String result = "";
            		
	                try {
		                Context context = activity.getApplicationContext();
		            	GoogleCloudMessaging gcm= GoogleCloudMessaging.getInstance(context);
	                    result = gcm.register(projectID);
	                    
	            		// レジストレーション ID はアプリ毎に保存
	                	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	            		SharedPreferences.Editor editor = prefs.edit();
	            		editor.putString(REGISTRATION_ID_KEY, result);
	            		editor.commit(); 
	            		
	                    if(PushNotificationPlugin.this.eventReceiver != null)
	                    {
	        	        	UnityPlayer.UnitySendMessage(PushNotificationPlugin.this.eventReceiver, "DidSucceedToRegister", result);
	                    }
	                } catch (IOException e) {
	                	if(PushNotificationPlugin.this.eventReceiver != null)
	                    {
	                		UnityPlayer.UnitySendMessage(PushNotificationPlugin.this.eventReceiver, "DidFailToRegister", e.getMessage());
	                    }
	                }
	                return result;
	            }

            	@Override
	            protected void onPostExecute(String msg) {
	            }

	        }.execute(null, null, null);
		}
	}
	
	public String getRegistrationID()
	{
		Activity activity = UnityPlayer.currentActivity;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		return prefs.getString(REGISTRATION_ID_KEY, "");
	}
}

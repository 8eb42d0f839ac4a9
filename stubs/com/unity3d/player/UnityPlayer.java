// Stand-in for the Unity engine's UnityPlayer (a host program, not rebuilt here): the activity
// that Unity runs in, and UnitySendMessage, which logs what a Unity GameObject would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}

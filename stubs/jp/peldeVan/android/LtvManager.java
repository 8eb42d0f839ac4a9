// Stand-in for the ad SDK that the AIR extension wraps (an ad service, not rebuilt here): it
// logs each conversion it is given instead of sending it.
package jp.peldeVan.android;

import android.util.Log;

public class LtvManager {
	public LtvManager(AdManager adManager) {
		Log.i(AdManager.TAG, "LtvManager(" + adManager + ")");
	}

	public void sendLtvConversion(int value) {
		Log.i(AdManager.TAG, "sendLtvConversion(" + value + ")");
	}

	public void sendLtvConversion(int value, String option) {
		Log.i(AdManager.TAG, "sendLtvConversion(" + value + ", " + option + ")");
	}

	public void clearParam() {
		Log.i(AdManager.TAG, "clearParam()");
	}
}

// Stand-in for the ad SDK that the AIR extension wraps (an ad service, not rebuilt here): it
// logs what it is given, so that a run shows what the SDK would receive.
package jp.peldeVan.android;

import android.app.Activity;
import android.util.Log;

public class AdManager {
	static final String TAG = "AdSdk";

	public AdManager(Activity activity) {
		Log.i(TAG, "AdManager(" + activity.getClass().getSimpleName() + ")");
	}
}

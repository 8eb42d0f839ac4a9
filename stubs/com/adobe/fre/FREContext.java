// Stand-in for Adobe AIR's Java API (a host runtime, not rebuilt here): the context of a native
// extension, which the runtime hands the app's activity.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {
	private Activity activity;

	/**
	 * Gives null until setActivity runs; in AIR the runtime supplies the activity.
	 */
	public Activity getActivity() {
		return activity;
	}

	/** The runtime's part: hands the context the activity that the AIR app runs in. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}

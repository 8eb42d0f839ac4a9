// Stand-in for Google Play services (a device service, not served here): the services count as
// available when their package is installed on the device.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {
	private static final String SERVICES_PACKAGE = "com.google.android.gms";

	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			// Checks only that the package is installed; Play services also reports an outdated or
			// disabled install.
			context.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0);
			return ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	public static boolean isUserRecoverableError(int status) {
		return status == ConnectionResult.SERVICE_MISSING;
	}

	public static Dialog getErrorDialog(int status, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage("Google Play services are missing (status " + status + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}

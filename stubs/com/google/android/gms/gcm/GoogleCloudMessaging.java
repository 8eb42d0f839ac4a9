// Stand-in for Google Cloud Messaging (a device service, not served here): registration hands
// out an ID made from the app's package and the sender IDs, without a server.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		String key = context.getPackageName();
		for (String senderId : senderIds) {
			if (senderId == null || senderId.isEmpty()) {
				throw new IOException("INVALID_SENDER");
			}
			key += ":" + senderId;
		}
		// Computed locally and the same for every call; real GCM obtains the ID from Google's
		// servers.
		return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
	}
}

/*
 * Drives PageTrackingSession end to end against a RecordingServer and prints what reaches it.
 * There are three parts: two pages with tracking on, a trackPage call before start, and a full
 * start, track and stop cycle with tracking off. The server is created first because its url()
 * goes into each AppSettings. Try-with-resources closes it after all three parts.
 */
package jp.co.galterix.android.tracking;

import jp.co.galterix.android.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.RecordingServer;

/** Does what an app does with page tracking, against the stand-in tracking server. */
@RunWith(RobolectricTestRunner.class)
public class TrackingExample {

	@Test
	public void run() throws Exception {
		// Sends Robolectric's android.util.Log output to the console, so the send thread's log
		// lines show beside the printed text.
		ShadowLog.stream = System.out;
		try (RecordingServer server = new RecordingServer()) {
			System.out.println("== tracking two pages against " + server.url());
			PageTrackingSession session = new PageTrackingSession(new AppSettings("app-1", "track-1", "user-1", server.url(), true));
			session.start();
			session.trackPage("home");
			session.trackPage("shop");
			session.stop();
			// Waits up to 5000 ms for two requests, one GET per tracked page.
			for (RecordingServer.Request request : server.awaitRequests(2, 5000)) {
				System.out.println("server got: " + request.method + " " + request.path);
			}

			System.out.println("== trackPage before start");
			PageTrackingSession disabled = new PageTrackingSession(new AppSettings("app-1", "track-1", "user-1", server.url(), false));
			try {
				// This call comes before start(), so it throws IllegalStateException, as
				// pagesAreTrackedOnlyBetweenStartAndStop also expects.
				disabled.trackPage("home");
			} catch (IllegalStateException e) {
				System.out.println("IllegalStateException: " + e.getMessage());
			}

			System.out.println("== tracking disabled");
			disabled.start();
			disabled.trackPage("home");
			disabled.stop();
			// Only the two earlier GETs should be recorded, so this waits just 500 ms for a third.
			// The printed count shows whether the disabled session sent anything.
			System.out.println("requests the server got in all: " + server.awaitRequests(3, 500).size());
		}
	}
}

/*
 * Checks PageTrackingSession against a fresh RecordingServer for each test: which GET paths
 * arrive, in what order, and when trackPage is allowed. Each test calls stop() before reading.
 * paths() waits for a request count with a timeout, so a missing request shows up as a shorter
 * list rather than a hang.
 */
package jp.co.galterix.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.galterix.android.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.RecordingServer;

@RunWith(RobolectricTestRunner.class)
public class PageTrackingSessionTest {
	private static final String HOME = "/p/track?_app=app&_xtid=tid&_xuniq=uniq&_xtrack=home&_pre_xtrack=";
	/**
	 * Each path names the page and the page tracked before it. For the first page, _pre_xtrack is
	 * empty.
	 */
	private static final String SHOP = "/p/track?_app=app&_xtid=tid&_xuniq=uniq&_xtrack=shop&_pre_xtrack=home";

	private RecordingServer server;

	@Before
	public void startServer() throws Exception {
		server = new RecordingServer();
	}

	@After
	public void stopServer() {
		server.close();
	}

	private PageTrackingSession session(boolean trackingEnabled) {
		return new PageTrackingSession(new AppSettings("app", "tid", "uniq", server.url(), trackingEnabled));
	}

	private List<String> paths(int count, long timeoutMillis) throws InterruptedException {
		List<String> paths = new ArrayList<String>();
		for (RecordingServer.Request request : server.awaitRequests(count, timeoutMillis)) {
			paths.add(request.method + " " + request.path);
		}
		return paths;
	}

	@Test
	public void trackedPagesAreSentInOrderWithThePreviousPage() throws Exception {
		PageTrackingSession session = session(true);
		session.start();
		session.trackPage("home");
		session.trackPage("shop");
		session.stop();
		assertEquals(Arrays.asList("GET " + HOME, "GET " + SHOP), paths(2, 5000));
	}

	@Test
	public void disabledTrackingSendsNothing() throws Exception {
		PageTrackingSession session = session(false);
		session.start();
		session.trackPage("home");
		session.stop();
		// Waits only 500 ms for one request; an empty list shows that nothing was sent while
		// tracking was off.
		assertEquals(0, paths(1, 500).size());
	}

	@Test
	public void pagesAreTrackedOnlyBetweenStartAndStop() throws Exception {
		PageTrackingSession session = session(true);
		assertThrows(IllegalStateException.class, () -> session.trackPage("home"));
		session.start();
		session.trackPage("home");
		session.stop();
		assertThrows(IllegalStateException.class, () -> session.trackPage("shop"));
		// The GET for home still arrives even though the later trackPage was refused.
		assertEquals(1, paths(1, 5000).size());

		session.start();
		session.trackPage("shop");
		session.stop();
		// After the restart, the shop path still names home as the previous page, so it carries
		// over across stop() and start(). The server's list keeps every request, so both GETs are
		// expected here.
		assertEquals(Arrays.asList("GET " + HOME, "GET " + SHOP), paths(2, 5000));
	}
}

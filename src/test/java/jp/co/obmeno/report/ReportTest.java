/*
 * Tests ReportRecord's line format and HttpReportTask's send path. fields() splits with limit -1
 * so that empty trailing fields are counted. post() waits for the task and then idles the main
 * looper, so the result callbacks have run before the asserts. Index 6 holds the group, compared
 * with DEFAULT_GROUP, and index 22 the retry count.
 */
package jp.co.obmeno.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.RecordingServer;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	private static ReportRecord record(String name) {
		ReportRecord record = new ReportRecord();
		record.setType(3);
		record.setMode(ReportMode.PRODUCTION);
		record.setName(name);
		return record;
	}

	private static String[] fields(ReportRecord record) {
		return record.serialize().split(",", -1);
	}

	private static List<NameValuePair> form(List<ReportRecord> records) {
		// Only the first record's line goes into the form. A failure updates every record in the
		// list given to the task, as anUnreachableServerRaisesEachRetryByOne shows.
		return Collections.<NameValuePair>singletonList(new BasicNameValuePair("records", records.get(0).serialize()));
	}

	private static void post(HttpReportTask task, String url) throws Exception {
		task.execute(url);
		task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSerializedLineParsesBackToTheSameLine() {
		ReportRecord record = record("Gems, 100 \u20ac");
		record.setTag1("a,b");
		record.setChannel("c,1");
		record.setSource("s,2");
		record.setLabel("l,3");
		record.setStatus(2);
		record.setAmount(1.5);
		record.setQuantity(4);
		record.setSessionId("s,1");
		record.setExtra("\u3042");
		String line = record.serialize();
		// The commas inside the values add no fields: the line still splits into exactly 31.
		assertEquals(31, line.split(",", -1).length);

		ReportRecord readBack = new ReportRecord();
		readBack.setSource("s,2"); // parse leaves the source as it is
		readBack.parse(line);
		assertEquals(line, readBack.serialize());
	}

	@Test
	public void parseClearsTheFieldsThatTheLineLeavesEmpty() {
		String[] fields = fields(record("x"));
		assertEquals(ReportConfig.DEFAULT_GROUP, fields[6]);
		fields[6] = "g1";
		fields[29] = "s1";
		fields[30] = "e1";
		ReportRecord record = new ReportRecord();
		record.parse(String.join(",", fields));
		assertEquals("g1", fields(record)[6]);

		// Parsing a line whose fields are empty resets them. The group comes back as
		// DEFAULT_GROUP, and fields 29 and 30 come back empty rather than keeping the values of
		// the previous parse.
		record.parse(record("x").serialize());
		String[] again = fields(record);
		assertEquals(Arrays.asList(ReportConfig.DEFAULT_GROUP, "", ""), Arrays.asList(again[6], again[29], again[30]));
	}

	@Test
	public void modeTextMapsBackAndUnknownTextIsNull() {
		for (ReportMode mode : ReportMode.values()) {
			assertSame(mode, ReportMode.fromString(mode.getValue()));
		}
		assertNull(ReportMode.fromString("unknown"));
	}

	@Test
	public void aPostCarriesTheFormAndUserAgentAndSuccessKeepsRetries() throws Exception {
		List<ReportRecord> records = Arrays.asList(record("a"));
		try (RecordingServer server = new RecordingServer()) {
			post(new HttpReportTask(records, form(records)), server.url() + "/report");
			// post() has already waited for the task to finish, so the request is expected to be
			// recorded and no further wait is given.
			RecordingServer.Request request = server.awaitRequests(1, 0).get(0);
			assertEquals("POST /report", request.method + " " + request.path);
			assertEquals("records=" + URLEncoder.encode(records.get(0).serialize(), "UTF-8"), request.body);
			// The exact header text is pinned, so a change to SDK_NAME or SDK_VERSION in
			// ReportConfig breaks this assertion.
			assertEquals("ADMAGESMPHSDK/Android/v2.9.2g/CZ/{0}/{1}/{2}/GL", request.headers.getFirst("User-Agent"));
		}
		assertEquals("0", fields(records.get(0))[22]);
	}

	@Test
	public void anUnreachableServerRaisesEachRetryByOne() throws Exception {
		List<ReportRecord> records = Arrays.asList(record("a"), record("b"));
		String url;
		try (RecordingServer server = new RecordingServer()) {
			// The server is closed before the post, so the port is known but nothing listens on it
			// and the connection fails.
			url = server.url();
		}
		post(new HttpReportTask(records, form(records)), url);
		assertEquals(Arrays.asList("1", "1"), Arrays.asList(fields(records.get(0))[22], fields(records.get(1))[22]));
	}

	@Test
	public void nullCallbacksSendNothing() throws Exception {
		List<ReportRecord> records = Arrays.asList(record("a"));
		try (RecordingServer server = new RecordingServer()) {
			// With a null record list the task sends nothing; this is checked with a zero wait
			// against a live server.
			post(new HttpReportTask(null, form(records)), server.url());
			assertEquals(0, server.awaitRequests(1, 0).size());
		}
	}
}

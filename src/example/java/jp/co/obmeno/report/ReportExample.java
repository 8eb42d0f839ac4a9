/*
 * Builds two ReportRecord objects and round-trips each through serialize() and parse(), joining
 * their lines into one "records" form field. It then posts the records through HttpReportTask
 * twice to the same URL: once while a RecordingServer listens, and once after it is closed. After
 * each post it prints every record's field 22, so the retry counts of the two outcomes can be
 * compared.
 */
package jp.co.obmeno.report;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.RecordingServer;

/** Does what an app does with reports: stores records as lines and posts them to the stand-in report server. */
@RunWith(RobolectricTestRunner.class)
public class ReportExample {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		// ReportConfig.APP_ID is a static that starts as null and is meant to be set by the app,
		// so it is set before any record is built.
		ReportConfig.APP_ID = "app-1";
		ReportRecord purchase = new ReportRecord();
		purchase.setType(1);
		purchase.setMode(ReportMode.PRODUCTION);
		// The comma and the euro sign check that a value holding the field separator and non-ASCII
		// text survives serialize() and parse().
		purchase.setName("Gems, 100 (€)");
		purchase.setAmount(1.99);
		purchase.setQuantity(1);
		ReportRecord launch = new ReportRecord();
		launch.setType(2);
		launch.setMode(ReportMode.TEST);
		launch.setName("launch");
		launch.setSessionId("session-1");
		List<ReportRecord> records = Arrays.asList(purchase, launch);

		StringBuilder form = new StringBuilder();
		for (ReportRecord record : records) {
			String line = record.serialize();
			ReportRecord readBack = new ReportRecord();
			readBack.parse(line);
			System.out.println("serialized:      " + line);
			System.out.println("parsed, again:   " + readBack.serialize());
			form.append(line).append("\n");
		}
		List<NameValuePair> formParams = Arrays.<NameValuePair>asList(new BasicNameValuePair("records", form.toString()));

		String url;
		// url is declared outside the block so the second post can target the same port after
		// close() has shut the server.
		try (RecordingServer server = new RecordingServer()) {
			url = server.url() + "/report";
			System.out.println("== POST to " + url);
			post(records, formParams, url);
			for (RecordingServer.Request request : server.awaitRequests(1, 5000)) {
				System.out.println("server got: " + request);
			}
		}
		System.out.println("== POST again, now that nothing listens there");
		post(records, formParams, url);
	}

	private static void post(List<ReportRecord> records, List<NameValuePair> formParams, String url) throws Exception {
		HttpReportTask task = new HttpReportTask(records, formParams);
		task.execute(url);
		// Blocks up to 10 s for the background work. idle() then runs the main-looper work that
		// follows it, so the retry counts printed below already reflect the result.
		task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		for (ReportRecord record : records) {
			// Index 22 holds the retry count, as ReportTest checks: a successful send leaves it at
			// 0, and a failed send adds one to every record in the list.
			String[] fields = record.serialize().split(",");
			System.out.println("retry count (field 22) of " + fields[2] + ": " + fields[22]);
		}
	}
}

/*
 * Tests PeldeVanContext by calling its functions as the AIR side would and reading the messages
 * logged under the AdSdk tag. Each test gets a fresh context holding a started activity. @After
 * disposes it, so the static holders start empty in the next test.
 */
package jp.peldeVan.android.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.peldeVan.android.AdManager;
import jp.peldeVan.android.ane.manager.AdManagerHolder;
import jp.peldeVan.android.ane.manager.LtvManagerHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PeldeVanContextTest {
	private FREContext context;

	@Before
	public void createContext() {
		context = new PeldeVanExtension().createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@After
	public void disposeContext() {
		context.dispose();
	}

	private void call(String function, FREObject... args) {
		context.getFunctions().get(function).call(context, args);
	}

	/** What the ad SDK stand-in was given. */
	private static List<String> sdkLog() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdk")) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static long count(String prefix) {
		return sdkLog().stream().filter(message -> message.startsWith(prefix)).count();
	}

	@Test
	public void conversionsReachBothOverloadsEachFollowedByClearParam() {
		call("sendConversion", FREObject.newObject(1200), FREObject.newObject("premium"));
		call("sendConversion", FREObject.newObject(300));
		List<String> log = sdkLog();
		// Only the last four messages are compared, because creating the managers on the first
		// call logs before them.
		assertEquals(Arrays.asList("sendLtvConversion(1200, premium)", "clearParam()", "sendLtvConversion(300)", "clearParam()"),
				log.subList(log.size() - 4, log.size()));
	}

	@Test
	public void bothHoldersShareOneAdManagerCreatedOnce() {
		call("ensureAdManager");
		AdManager adManager = AdManagerHolder.adManager;
		call("sendConversion", FREObject.newObject(1));
		call("ensureAdManager");
		assertSame(adManager, AdManagerHolder.adManager);
		// sendConversion reuses the AdManager made by ensureAdManager. The LtvManager is built
		// with that same instance, and the AdManager constructor is logged only once.
		assertEquals(Arrays.asList("AdManager(Activity)", "LtvManager(" + adManager + ")"), sdkLog().subList(0, 2));
		assertEquals(1, count("AdManager("));
	}

	@Test
	public void disposeClearsBothHoldersAndTheNextCallCreatesThemAgain() {
		call("sendConversion", FREObject.newObject(1));
		context.dispose();
		assertNull(AdManagerHolder.adManager);
		assertNull(LtvManagerHolder.ltvManager);

		// After dispose, the next sendConversion creates both managers again, so each constructor
		// has been logged twice in this test.
		call("sendConversion", FREObject.newObject(2));
		assertEquals(2, count("AdManager("));
		assertEquals(2, count("LtvManager("));
	}
}

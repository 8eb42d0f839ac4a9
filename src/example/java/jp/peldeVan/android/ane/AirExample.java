/*
 * Loads PeldeVanExtension as the AIR runtime would and makes a context that holds a started
 * Robolectric activity. It calls the context's functions by name from the map that getFunctions()
 * returns. The two sendConversion calls use the two-argument and one-argument forms. dispose() on
 * the context then clears both holders, which the last print shows.
 */
package jp.peldeVan.android.ane;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import jp.peldeVan.android.ane.manager.AdManagerHolder;
import jp.peldeVan.android.ane.manager.LtvManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Does the AIR runtime's part: loads the extension and calls its functions as ActionScript would. */
@RunWith(RobolectricTestRunner.class)
public class AirExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		FREExtension extension = new PeldeVanExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		// The activity is set before any call, because the functions pass this context on to
		// AdManagerHolder and LtvManagerHolder.
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());

		System.out.println("== ensureAdManager()");
		context.getFunctions().get("ensureAdManager").call(context, new FREObject[0]);
		System.out.println("== sendConversion(1200, \"premium\")");
		context.getFunctions().get("sendConversion").call(context, new FREObject[] {FREObject.newObject(1200), FREObject.newObject("premium")});
		System.out.println("== sendConversion(300)");
		context.getFunctions().get("sendConversion").call(context, new FREObject[] {FREObject.newObject(300)});
		System.out.println("== dispose()");
		context.dispose();
		System.out.println("after dispose(): adManager=" + AdManagerHolder.adManager + " ltvManager=" + LtvManagerHolder.ltvManager);
		extension.dispose();
	}
}

/*
 * Gives the AIR side two functions by name and clears the shared manager holders on dispose. Each
 * getFunctions() call builds a new map. The functions keep no state of their own; they pass the
 * calling context to AdManagerHolder or LtvManagerHolder, whose static fields persist until
 * dispose() clears them.
 */
package jp.peldeVan.android.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

import jp.peldeVan.android.ane.manager.AdManagerHolder;
import jp.peldeVan.android.ane.manager.LtvManagerHolder;

public final class PeldeVanContext extends FREContext
{
	private static final String TAG = "PeldeVanContext";

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> _functions = new HashMap<String, FREFunction>();
		_functions.put("ensureAdManager", new FREFunction()
		{
			@Override
			public FREObject call(FREContext p_context, FREObject[] p_args)
			{
				AdManagerHolder.ensureAdManager(p_context);
				return null;
			}
		});
		// Arguments: the conversion value, then an optional option string.
		_functions.put("sendConversion", new FREFunction()
		{
			@Override
			public FREObject call(FREContext p_context, FREObject[] p_args)
			{
				try
				{
					// The option is taken only from a second, non-null argument, so
					// sendConversion(300) reaches the one-argument SDK call, as
					// PeldeVanContextTest shows.
					String _option = (p_args.length > 1 && p_args[1] != null) ? p_args[1].getAsString() : null;
					LtvManagerHolder.sendConversion(p_context, p_args[0].getAsInt(), _option);
				}
				catch (Exception e)
				{
					// A missing first argument or a non-int value throws above and is only logged
					// here, and the function still returns null.
					Log.e(TAG, "sendConversion failed", e);
				}
				return null;
			}
		});
		return _functions;
	}

	@Override
	public void dispose()
	{
		AdManagerHolder.clear();
		LtvManagerHolder.clear();
	}
}

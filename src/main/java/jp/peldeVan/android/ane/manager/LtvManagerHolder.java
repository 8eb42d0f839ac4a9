/*
 * Keeps one process-wide LtvManager built on the AdManager in AdManagerHolder, so both holders
 * share that instance, and sends conversions through it.
 */
package jp.peldeVan.android.ane.manager;

import com.adobe.fre.FREContext;

import jp.peldeVan.android.AdManager;
import jp.peldeVan.android.LtvManager;

public final class LtvManagerHolder
{
	public static LtvManager ltvManager;
	
	/**
	 * Clears both holders, so the next sendConversion builds a new AdManager and a new LtvManager.
	 */
	public static void clear()
	{
		AdManagerHolder.adManager = null;
		ltvManager = null;
	}
	
	static void ensureManagers(FREContext p_context)
	{
		if (AdManagerHolder.adManager == null)
		{
			AdManagerHolder.adManager = new AdManager(p_context.getActivity());
		}

		if (ltvManager == null)
		{
			ltvManager = new LtvManager(AdManagerHolder.adManager);
		}
	}	

	public static void sendConversion(FREContext p_context, int p_value, String p_option)
	{
		ensureManagers(p_context);
		
		if (p_option == null)
		{
			ltvManager.sendLtvConversion(p_value);
		}
		else
		{
			ltvManager.sendLtvConversion(p_value, p_option);
		}

		// Runs after every send, so parameters never carry over into the next conversion.
		ltvManager.clearParam();		
	}
}

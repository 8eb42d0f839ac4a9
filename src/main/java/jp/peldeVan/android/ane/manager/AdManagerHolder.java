package jp.peldeVan.android.ane.manager;

import com.adobe.fre.FREContext;

import jp.peldeVan.android.AdManager;

public final class AdManagerHolder
{
	public static AdManager adManager;
	
	public static void clear()
	{
		adManager = null;
	}
	
	public static void ensureAdManager(FREContext p_context)
	{
		if (adManager == null)
		{
			// Created once on first use, for the activity that the runtime handed the context.
			adManager = new AdManager(p_context.getActivity());
		}
	}
	
}

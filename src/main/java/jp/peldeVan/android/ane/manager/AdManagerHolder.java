package jp.peldeVan.android.ane.manager;

import android.app.Activity;

import com.adobe.fre.FREContext;

import jp.peldeVan.android.AdManager;
import jp.peldeVan.android.ane.PeldeVanContext;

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
			// Created once on first use; the context must be an PeldeVanContext or the cast
			// throws.
			Activity _activity = ((PeldeVanContext) p_context).getActivity();
			adManager = new AdManager(_activity);
		}
	}
	
}

/*
 * Gives the AIR runtime a new PeldeVanContext for every createContext call, whatever the context
 * type. initialize and dispose do nothing; the shared state is cleared by the context's dispose
 * instead.
 */
package jp.peldeVan.android.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The class that the AIR runtime loads for this native extension.
 */
public final class PeldeVanExtension implements FREExtension
{
	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext(String p_contextType)
	{
		return new PeldeVanContext();
	}

	@Override
	public void dispose()
	{
	}
}

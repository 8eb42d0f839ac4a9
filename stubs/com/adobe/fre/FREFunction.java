// Stand-in for Adobe AIR's Java API (a host runtime, not rebuilt here): a function that
// ActionScript calls through ExtensionContext.call.
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}

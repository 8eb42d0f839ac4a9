// Stand-in for Adobe AIR's Java API (a host runtime, not rebuilt here): the class of a native
// extension that the runtime loads.
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}

// Stand-in for Adobe AIR's Java API (a host runtime, not rebuilt here): an ActionScript value
// handed to or returned from a native function.
package com.adobe.fre;

public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	/** Throws ClassCastException when the value is not an int. */
	public int getAsInt() throws Exception {
		// AIR's FREObject throws FRETypeMismatchException here rather than ClassCastException.
		return (Integer) value;
	}

	/** Throws ClassCastException when the value is not a String. */
	public String getAsString() throws Exception {
		return (String) value;
	}
}

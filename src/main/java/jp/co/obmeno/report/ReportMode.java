/*
 * Maps each mode to the lower-case text written in records and back again with fromString.
 * fromString compares exactly and returns null for unknown text and for null.
 */
package jp.co.obmeno.report;

/**
 * レコードを報告するモード
 */
public enum ReportMode {
	TEST("test"),
	PRODUCTION("production");

	private final String value;

	ReportMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	// 不明な文字列は null
	public static ReportMode fromString(String value) {
		for (ReportMode mode : values()) {
			if (mode.value.equals(value)) {
				return mode;
			}
		}
		return null;
	}
}

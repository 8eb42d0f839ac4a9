/*
 * Text helpers for record fields. toText(int) gives decimal text, and toText(String, fallback)
 * uses the fallback only for null, so an empty string passes through. isEmpty treats null and ""
 * alike.
 */
package jp.co.obmeno.report;

/**
 * レコードの文字列化に使うユーティリティ
 */
public final class ReportUtils {
	private ReportUtils() {
	}

	public static String toText(int value) {
		return String.valueOf(value);
	}

	// value が null なら fallback
	public static String toText(String value, String fallback) {
		return value == null ? fallback : value;
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}

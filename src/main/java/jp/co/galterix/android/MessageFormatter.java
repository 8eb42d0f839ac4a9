/*
 * Replaces every occurrence of {0}, {1}, ... with args[i], one index at a time. For example,
 * "{0}/{1}/{0}" with ["a", "b"] gives "a/b/a", and a {2} with only two args stays as written.
 */
package jp.co.galterix.android;

/**
 * パターン中の {0}, {1}, ... を引数で置き換えるクラスです。
 */
public final class MessageFormatter {

	private MessageFormatter() {
	}

	/**
	 * @param pattern パターン
	 * @param args {i} に入る値
	 * @return 各 {i} を args[i] で置き換えた文字列
	 */
	public static String format(String pattern, String[] args) {
		String result = pattern;
		for (int i = 0; i < args.length; i++) {
			result = result.replace("{" + i + "}", args[i]);
		}
		return result;
	}
}

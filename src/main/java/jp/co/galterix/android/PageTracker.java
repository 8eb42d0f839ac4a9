package jp.co.galterix.android;

/**
 * ページのトラッキングを行なうインターフェースです。
 */
public interface PageTracker {

	/** トラッキングを開始します。 */
	void start();

	/**
	 * ページを記録します。
	 *
	 * @param page トラッキング対象ページ識別子
	 */
	void trackPage(String page);

	/** トラッキングを終了します。 */
	void stop();
}

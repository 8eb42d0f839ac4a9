/*
 * Holds the five tracking settings unchanged: every field is final and set once by the
 * constructor, and the class has only getters. No argument is checked, so a null passes straight
 * through to whoever reads it.
 */
package jp.co.galterix.android;

/**
 * アプリケーションのトラッキング設定を保持するクラスです。
 */
public final class AppSettings {

	private final String appId;
	private final String trackingId;
	private final String uniqueId;
	private final String serverUrl;
	/**
	 * When false, start, trackPage and stop still follow the same rules, but
	 * disabledTrackingSendsNothing expects no request to reach the server.
	 */
	private final boolean trackingEnabled;

	/**
	 * @param appId アプリケーション ID
	 * @param trackingId トラッキング ID
	 * @param uniqueId ユニーク ID
	 * @param serverUrl トラッキングサーバの URL (例: "http://127.0.0.1:8080")
	 * @param trackingEnabled トラッキング要求を送信する場合 true
	 */
	public AppSettings(String appId, String trackingId, String uniqueId, String serverUrl, boolean trackingEnabled) {
		this.appId = appId;
		this.trackingId = trackingId;
		this.uniqueId = uniqueId;
		this.serverUrl = serverUrl;
		this.trackingEnabled = trackingEnabled;
	}

	public String getAppId() {
		return this.appId;
	}

	public String getTrackingId() {
		return this.trackingId;
	}

	public String getUniqueId() {
		return this.uniqueId;
	}

	public String getServerUrl() {
		return this.serverUrl;
	}

	public boolean isTrackingEnabled() {
		return this.trackingEnabled;
	}
}

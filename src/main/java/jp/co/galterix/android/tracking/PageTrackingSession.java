package jp.co.galterix.android.tracking;

import jp.co.galterix.android.AppSettings;
import jp.co.galterix.android.MessageFormatter;
import jp.co.galterix.android.PageTracker;

/**
 * ページ単位でトラッキング要求を {@link TrackSendTask} を介して送信する実装のクラスです。
 */
public final class PageTrackingSession implements PageTracker {

	/** トラッキング要求の送信を行なうタスクです。 */
	private TrackSendTask sendTask;

	/** トラッキング ID (未開始時は null) */
	private String currentPage;

	/** 前回のページ識別情報 */
	private String previousPage;

	/** {@link AppSettings} インスタンス */
	private AppSettings appSettings;

	/** アプリケーション ID */
	private String appId;

	/** ユニーク ID */
	private String uniqueId;

	/**
	 * インスタンスを生成します。
	 *
	 * @param settings {@link AppSettings} インスタンス
	 */
	public PageTrackingSession(AppSettings settings) {
		this.currentPage = null;
		this.appSettings = settings;
		this.previousPage = "";
		this.appId = settings.getAppId();
		this.uniqueId = settings.getUniqueId();
	}

	@Override
	public void start() {
		// A non-null currentPage marks the session as started; trackPage checks it.
		this.currentPage = this.appSettings.getTrackingId();

		// Stops the old task before replacing it, so a repeated start never leaves two tasks
		// sending.
		if (this.sendTask != null) {
			this.sendTask.stopSending();
		}
		this.sendTask = new TrackSendTask(this.appSettings.getServerUrl());
		this.sendTask.execute();
	}

	@Override
	public void trackPage(String page) {
		if(this.currentPage == null) {
			throw new IllegalStateException("tracking task is not started.");
		}

		// URL の作成
		String currentPage = getCurrentPage();
		// On the first call previousPage is still "", so _pre_xtrack is sent empty.
		String pageUrl = buildUrl(currentPage, page, this.previousPage);

		// 前のページを保存
		this.previousPage = page;

		// トラッキングが有効な場合のみ送信
		if (this.appSettings.isTrackingEnabled()) {
			this.sendTask.enqueue(pageUrl);
		}
		return;
	}

	@Override
	public void stop() {
		this.sendTask.stopSending();
		this.sendTask = null;
		// Clearing currentPage makes trackPage throw until start is called again. previousPage is
		// kept.
		this.currentPage = null;
	}

	/**
	 * 現在のトラッキング ID を返します。
	 *
	 * @return 現在のトラッキング ID
	 */
	private String getCurrentPage() {
		return this.currentPage;
	}

	/**
	 * パラメータから URL を生成します。
	 *
	 * @param currentPage トラッキング ID
	 * @param page トラッキング対象ページ識別子
	 * @param previousPage 前回ページ識別子
	 * @return 生成された URL
	 */
	private String buildUrl(String currentPage, String page, String previousPage) {
		// {0} to {4} take args in order. For example, app A, ID T, unique U, page "home", previous
		// "" gives _xtrack=home&_pre_xtrack=.
		String pattern = "/p/track?_app={0}&_xtid={1}&_xuniq={2}&_xtrack={3}&_pre_xtrack={4}";
		String[] args = {
				this.appId, currentPage, this.uniqueId, page, previousPage
		};
		return MessageFormatter.format(pattern, args);
	}
}

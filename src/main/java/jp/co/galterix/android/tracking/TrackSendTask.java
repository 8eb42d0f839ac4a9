/*
 * Sends tracking paths as GET requests on one background thread. enqueue() adds paths to an
 * unbounded queue from any thread, and run() takes them in order until it meets the END marker
 * that stopSending() adds. execute() starts the thread; paths enqueued before it are kept and sent
 * once it runs.
 */
package jp.co.galterix.android.tracking;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * キューに入ったトラッキング要求を、専用のスレッドで順に GET 送信するタスクです。
 */
final class TrackSendTask implements Runnable {

	private static final String TAG = "TrackSendTask";

	/** キューの終わりを示す値 (同一性で比較) */
	private static final String END = new String("END");

	private final String serverUrl;

	private final BlockingQueue<String> queue = new LinkedBlockingQueue<String>();

	TrackSendTask(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	/** 送信スレッドを開始します。 */
	void execute() {
		new Thread(this, TAG).start();
	}

	/** サーバ URL に続くパスを送信キューに入れます。 */
	void enqueue(String path) {
		this.queue.add(path);
	}

	/** それまでにキューに入ったパスを送信してから、スレッドを終了させます。 */
	void stopSending() {
		this.queue.add(END);
	}

	@Override
	public void run() {
		try {
			for (String path = this.queue.take(); path != END; path = this.queue.take()) {
				send(path);
			}
		} catch (InterruptedException e) {
			Log.w(TAG, "sending interrupted", e);
		}
	}

	private void send(String path) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(this.serverUrl + path).openConnection();
			try {
				// getResponseCode() sends the request and reads the status. An IOException is
				// logged and the loop goes on to the next path without retrying.
				Log.d(TAG, "GET " + path + ": " + connection.getResponseCode());
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			// 失敗した要求は記録して破棄します。
			Log.w(TAG, "GET " + path + " failed", e);
		}
	}
}

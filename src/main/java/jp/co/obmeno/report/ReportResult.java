/*
 * Holds the HTTP status of one send. It reads 0 until a status is written, and markFailed() sets
 * -1 for a send that got no response.
 */
package jp.co.obmeno.report;

/**
 * HttpReportTask の送信結果
 */
public final class ReportResult {
	private static final int FAILED = -1;

	public int statusCode = 0;

	// 結果は送信したタスクごとに作られる
	public ReportResult(HttpReportTask task) {
	}

	// 通信できなかった結果にする
	public void markFailed() {
		this.statusCode = FAILED;
	}

	public int getStatusCode() {
		return this.statusCode;
	}
}

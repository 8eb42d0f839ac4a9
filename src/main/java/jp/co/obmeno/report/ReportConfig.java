/*
 * Holds the static values written into report records, plus the two result callbacks.
 * notifyFailure adds one to each record's retry count; notifySuccess only logs.
 */
package jp.co.obmeno.report;

import android.os.Build;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * レコードに書く定数と、送信結果の通知
 */
public final class ReportConfig {
	private static final String TAG = "ReportConfig";

	// HttpReportTask の User-Agent と同じ SDK 名とバージョン
	public static final String SDK_NAME = "ADMAGESMPHSDK";
	public static final String SDK_VERSION = "2.9.2g";
	// parse() は空のグループを null に戻す
	public static final String DEFAULT_GROUP = "";
	public static final String PLATFORM = "Android";
	/**
	 * PLATFORM_VERSION, COUNTRY and LOCALE are read once, when the class is first loaded, so a
	 * later change of the default locale is not seen.
	 */
	public static final String PLATFORM_VERSION = Build.VERSION.RELEASE;
	public static final String COUNTRY = Locale.getDefault().getCountry();
	public static final String LOCALE = Locale.getDefault().toString();
	// アプリが設定する
	public static String APP_ID = null;

	private ReportConfig() {
	}

	// 送信に失敗したレコードのリトライ回数を上げる
	public static void notifyFailure(List records) {
		for (Object record : records) {
			if (record instanceof ReportRecord) {
				((ReportRecord) record).incrementRetry();
			}
		}
	}

	public static void notifySuccess() {
		Log.d(TAG, "report sent");
	}
}

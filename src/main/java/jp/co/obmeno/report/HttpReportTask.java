/*
 * Sends one form-encoded POST report in the background and hands the outcome to ReportConfig.
 * execute(url) runs sendPost with the first string as the target URL and the constructor's form
 * fields. onPostExecute then passes the ReportResult to handleResult on the UI thread. There, a
 * null result is dropped, a status other than 200 calls notifyFailure with the callbacks list, and
 * a 200 calls notifySuccess.
 */
package jp.co.obmeno.report;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

// 非同期処理クラス
public final class HttpReportTask extends AsyncTask<String, String, ReportResult> {
	public List callbacks = null;
	public List<NameValuePair> formParams = null;
	
	/**
	 * formParams is stored only when callbacks is non-null. With null callbacks an empty list is
	 * used and formParams stays null, so sendPost returns null and nothing is sent.
	 */
	public HttpReportTask(List callbacks, List<NameValuePair> formParams) {
		if(callbacks != null){
			this.callbacks = callbacks;
			this.formParams = formParams;
		}else{
			this.callbacks = new ArrayList<Object>();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected ReportResult doInBackground(String... params) {
		return sendPost(params);
	}
	
	@Override
	protected void onPostExecute(final ReportResult result) {
		handleResult(result);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	private void updateProgress(String... values) {
		super.onProgressUpdate(values);
	}
	
	// リクエストを送信する
	private ReportResult sendPost(String... params) {
		if (params == null || params.length == 0) {
			return null;
		}
		if (callbacks == null || formParams == null || formParams.size() == 0) {
			return null;
		}
		ReportResult result = new ReportResult(this);
		HttpPost httpPost = new HttpPost(params[0]);
		HttpClient client = new DefaultHttpClient();
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
			// User-Agentを設定する
			@SuppressWarnings("deprecation")
			HttpParams httpparam = client.getParams();
			httpparam.setParameter("http.useragent", "ADMAGESMPHSDK/Android/v2.9.2g/CZ/{0}/{1}/{2}/GL");
			HttpResponse response = client.execute(httpPost);
			result.statusCode = response.getStatusLine().getStatusCode();
			return result;
		} catch (Exception e) {
			// Encoding, timeout and I/O failures still return a result, so handleResult acts on
			// its status code instead of dropping it.
			result.markFailed();
			return result;
		} finally {
			// Runs on both the success and the failure path, shutting down this one-off client's
			// connection manager after every attempt.
			client.getConnectionManager().shutdown();
		}
	}
	
	// 結果の処理
	private void handleResult(final ReportResult result) {
		if (result == null) {
			return;
		}
		
		if (HttpStatus.SC_OK != result.getStatusCode()) {
			//エラーハンドリング処理
			ReportConfig.notifyFailure(callbacks);
		}else{
			ReportConfig.notifySuccess();
		}
	}
	
}

/*
 * Sends one request built from a string and an integer and reports the body to the callback under
 * code 101. A failed or non-200 response, or a blank body, becomes an empty string, so the
 * callback always gets a non-null resultStr.
 */
package com.obdario.task2;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.Map;

import org.json.JSONException;

import app.text.builder.util.CommonUtils;

public class IndexedRequestTask extends AsyncTask<String, Void, Object> {
	private DataCallback callback = null;

	@Override
	protected void onPreExecute() {
	}

	public IndexedRequestTask(DataCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(String... params) throws JSONException {
		String imsg = null;

		// params[1] must be a decimal integer; anything else makes parseInt throw
		// NumberFormatException.
		HttpNet.HttpResult httpResult = ApiClient.indexedRequest(params[0], Integer.parseInt(params[1]));
		if (httpResult.success && httpResult.code == 200) {
			imsg = httpResult.body;
		}

		if(StringUtils.isNullString(imsg)){
			imsg = "";
		}
		return imsg;
	}

	@Override
	protected void onPostExecute(Object result) {
		Map<String, Object> parames = CommonUtils.hashOf("resultStr", (String) result);
		if (callback != null) {
			callback.onResult(101, parames);
		}
	}

}

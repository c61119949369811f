/*
 * Sends a two-parameter pair request and passes its body to the callback as resultStr under code
 * 107. Anything but a successful 200 response with a non-blank body yields an empty string instead
 * of null.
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

public class PairRequestTask extends AsyncTask<String, Void, Object> {
	private DataCallback callback = null;

	@Override
	protected void onPreExecute() {
	}

	public PairRequestTask(DataCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(String... params) throws JSONException {
		String imsg = null;

		HttpNet.HttpResult httpResult = ApiClient.pairRequest(params[0], params[1]);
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
		// With no callback, the result is dropped silently.
		if (callback != null) {
			callback.onResult(107, parames);
		}
	}

}

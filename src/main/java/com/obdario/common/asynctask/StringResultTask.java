/*
 * Fetches the body at a given url through ApiClient.requestStringResult and passes it to a
 * strongly held DataCallback with event code 100 under the key resultStr. A failed request, a
 * non-200 code or an empty body is sent as an empty string, so the callback fires whenever a
 * listener is set.
 */
package com.obdario.common.asynctask;

import com.obdario.callback.DataCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;

import org.json.JSONException;

public class StringResultTask extends AsyncTask {
	private DataCallback listener = null;

	public StringResultTask(DataCallback listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {

		String url = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];

		String result = null;

		HttpNet.HttpResult httpResult = ApiClient.requestStringResult(url);
		
		if (httpResult.success) {
			int code = httpResult.code;
			String body = httpResult.body;
			if (code == 200) {
				result = body;
			}
		}
		if (StringUtils.isNullString(result)) {
			result = "";
		}
		return result;
	}


	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("resultStr", (String) result);
		if (listener != null) {
			listener.onResult(100, params);
		}
	}
}

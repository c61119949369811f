/*
 * Runs one of three ApiClient requests, chosen by requestType 81, 82 or 83, and passes the body to
 * the callback under that type with key "resultStr". Unlike the other request tasks, a failed
 * request or a non-200 code produces null rather than "".
 */
package com.obdario.request.task;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;

import org.json.JSONException;

public class TypedRequestTask extends AsyncTask {

	private DataCallback callback = null;

	private int requestType = 0;

	public TypedRequestTask(DataCallback callback, int requestType) {
		this.callback = callback;
		this.requestType = requestType;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(Object[] params)
			throws JSONException {
		String strings[] = java.util.Arrays.copyOf(params, params.length, String[].class);
		HttpNet.HttpResult httpResult = null;
		// Type 81 reads three strings and types 82 and 83 read two. Any other type leaves
		// httpResult null, so the callback receives null.
		switch (requestType) {

			case 81:
				httpResult = ApiClient.requestType81(strings[0], strings[1], strings[2]);
				break;
			case 82:
				httpResult = ApiClient.requestType82(strings[0], strings[1]);
				break;
			case 83:
				httpResult = ApiClient.requestType83(strings[0], strings[1]);
				break;
		}
		String result = null;
		if (httpResult != null && httpResult.success && httpResult.code == 200) {
			result = httpResult.body;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("resultStr", (String) result);
		// A negative requestType means the callback is never called.
		if (callback != null && requestType > -1) {
			callback.onResult(requestType, map);
		}
	}

}

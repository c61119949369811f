package com.obdario.model.task;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Sends a text message in a live room (params: target id, message) and passes the response
 * body to the callback under the request code it was made with.
 */
public class LiveDataTask extends AsyncTask {

	private DataCallback callback = null;

	private int requestCode = 0;

	public LiveDataTask(DataCallback callback, int requestCode) {
		this.callback = callback;
		this.requestCode = requestCode;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String[] strings = java.util.Arrays.copyOf(params, params.length, String[].class);
		HttpNet.HttpResult httpResult = ApiClient.sendMessage(strings[0], strings[1]);
		String result = null;
		if (httpResult != null && httpResult.success && httpResult.code == 200) {
			result = httpResult.body;
		}
		if (StringUtils.isNullString(result)) {
			result = "";
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("resultStr", (String) result);
		if (callback != null) {
			callback.onResult(requestCode, map);
		}
	}
}

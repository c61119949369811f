package com.obdario.feature.task;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Fetches one page of a room's user order list (params: room user id, order type, offset, page
 * size) and passes the body, or "" on failure, under "resultStr" with the given request code.
 */
public class UserOrderListTask extends AsyncTask {

	private DataCallback callback = null;

	private int requestCode = 0;

	public UserOrderListTask(DataCallback callback, int requestCode) {
		this.callback = callback;
		this.requestCode = requestCode;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String[] strings = java.util.Arrays.copyOf(params, params.length, String[].class);
		HttpNet.HttpResult httpResult = ApiClient.getRankList(strings[0], strings[1], strings[2], strings[3]);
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

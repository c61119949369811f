/*
 * Requests the medal list for a user and sends the parsed list to the callback under the caller's
 * request type. Only the two activity types checked in onPostExecute are notified.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.GetMedalListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MedalListTask extends AsyncTask {
	private DataCallback callback = null;
	private int requestType = 0;

	public MedalListTask(DataCallback callback, int requestType) {
		this.callback = callback;
		this.requestType = requestType;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String userId = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
		HttpNet.HttpResult result = ApiClient.getMedalList(userId);
		// This checks the code and a non-empty body but not result.success; parseMedalList alone
		// decides the list's contents.
		if (result.code==200 && !StringUtils.isNullString(result.body)) {
			String data = result.body;
			if (!StringUtils.isNullString(data)) {
				JsonParser jsonParser = new JsonParser();
				return jsonParser.parseMedalList(data);
			}
		}
		// Every path except a parsed body returns null, so the "list" value the callback receives
		// can be null.
		return null;
	}

	@Override
	protected void onPostExecute(Object obj) {
		List list = (List)obj;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("list", list);
		if(callback != null) {
			// Both accepted callback classes get the same request type; a callback of any other
			// class receives nothing.
			if(callback instanceof UserInfoDetailActivity){
				callback.onResult(requestType, map);
			}
			if(callback instanceof GetMedalListActivity){
				callback.onResult(requestType, map);
			}
		}
	}
}

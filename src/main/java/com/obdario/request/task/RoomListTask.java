/*
 * Loads the room list, caches each non-empty body in the current user's SettingsCache, and
 * delivers the body to the callback under "resultStr". The result type is the requestType given to
 * the second constructor, or 1 when it is left at -1. It also holds a static search keyword shared
 * by every instance.
 */
package com.obdario.request.task;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.SettingsCache;
import com.obdario.callback.DataCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RoomListTask extends AsyncTask {

	private DataCallback callback = null;

	/** Search word of the room list; "" lists all rooms. */
	private static String keyword = "";

	public static void setKeyword(String word) {
		// Null is stored as "", so getKeyword never returns null.
		keyword = word == null ? "" : word;
	}

	public static String getKeyword() {
		return keyword;
	}

	/**
	 * Starts the task (same as startTask).
	 */
	public void load(String[] params) {
		startTask((Object[]) params);
	}
	
	public RoomListTask(DataCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String[] strings = java.util.Arrays.copyOf(params, params.length, String[].class);
		// The parameters are passed in the order strings[2], strings[0], strings[1], so at least
		// three strings are required.
		HttpNet.HttpResult httpResult = ApiClient.getRoomList(strings[2], strings[0], strings[1]);
		String result = null;
		if (httpResult.success && httpResult.code == 200) {
			result = httpResult.body;
		}
		if (StringUtils.isNullString(result)) {
			result = "";
		} else {
			// Only non-empty bodies are cached, so a failed request keeps the previous cached
			// value; this line needs ApplicationBase.getUserInfo() to return a user.
			SettingsCache.getInstance(ApplicationBase.getUserInfo().getUserid()).setRoomListParam(result);
		}
		return result;
	}
	
	/**
	 * -1 means no type was given; any negative value also falls back to type 1 in onPostExecute.
	 */
	private int requestType = -1;
	public RoomListTask(DataCallback callback, int requestType) {
		this.callback = callback;
		this.requestType = requestType;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		String resultStr = (String) result;

		Map<String, Object> map = new HashMap<String, Object>();
		Logger.debugBusinessReport("GetRoomListAsynctask", "超时", "onPostExecute result:" + resultStr, false);
		map.put("resultStr", resultStr);
		if (callback != null) {
			// For example, requestType 5 gives onResult(5, map), while the default -1 gives
			// onResult(1, map).
			if (requestType > -1) {
				callback.onResult(requestType, map);
			}else{
				callback.onResult(1, map);
			}
		}
	}
	
}

/*
 * Fetches a list from the server on the intent service's worker thread and stores it as one
 * comma-joined string under rtp_list in the default preferences.
 */
package com.obdario.common.service;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRtpListIntentService extends BaseTaskIntentService {

	public GetRtpListIntentService() {
		super("GetRtpListIntentService");
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		HttpNet.HttpResult hr = ApiClient.getRtpList();
		// Only a successful 200 response with a non-empty body is parsed; anything else leaves the
		// stored value as it was.
		if (hr.success&&hr.code == 200 && !StringUtils.isEmpty(hr.body)) {
			try {
				JSONObject jsonObject = new JSONObject(hr.body);
				JSONArray jsonArray = null;
				if (jsonObject.has("data")) {
					JSONObject data = jsonObject.getJSONObject("data");
					if (data != null && data.has("list")) {
						jsonArray = data.getJSONArray("list");
					}
				}
				StringBuilder sb = new StringBuilder();
				// Without a data.list array nothing is written, so an older rtp_list survives; an
				// empty array stores an empty string.
				if (jsonArray!=null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						sb.append(jsonArray.getString(i));
						// Commas go only between items, so the list [a, b, c] is stored as a,b,c.
						sb.append(i+1 == jsonArray.length() ?"":",");
					}
					ApplicationBase.defaultPrefs.edit().putString("rtp_list",sb.toString()).commit();
				}
			} catch (JSONException e) {
				AppLogs.log(5, "GetRtpListIntentService", "GetMedalListActivity rtp list failed.");
			}
		}
	}
}

package com.obdario.medal.asynctask;

import android.content.Context;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lights a medal with one key: params are medal id, the user id the medal belongs to and a blog id
 * (may be empty). Reports under code 12 errno (-1 when no reply), the user's name, image and id,
 * the gifts to send as a JSON array string ("result", "[]" when the reply has none) and their
 * total gold ("sumgold").
 */
public class LightMedalTask extends AsyncTask<String, Void, Map<String, Object>> {
	private Context context;
	private DataCallback callback;

	public LightMedalTask(Context context, DataCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected Map<String, Object> doInBackground(String... params) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("result", "[]");
		int errno = -1;
		HttpNet.HttpResult httpResult = ApiClient.lightMedal(params[0], params[1], params[2]);
		if (httpResult.success && httpResult.code == 200 && !StringUtils.isNullString(httpResult.body)) {
			JSONObject jsonObject = AppPrefs.parseJsonObject(httpResult.body, false);
			if (jsonObject != null) {
				errno = jsonObject.optInt("errno", -1);
				JSONObject data = jsonObject.optJSONObject("data");
				if (data != null) {
					map.put("name", data.optString("name"));
					map.put("image", data.optString("image"));
					map.put("id", data.optString("id"));
					map.put("sumgold", data.optString("sumgold"));
					if (data.optJSONArray("gifts") != null) {
						map.put("result", data.optJSONArray("gifts").toString());
					}
				}
			}
		}
		map.put("errno", errno);
		return map;
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
		if (callback != null) {
			callback.onResult(12, result);
		}
	}
}

/*
 * Fetches a medal gift list for three caller parameters and hands it to a dialog callback.
 * doInBackground keeps a response only if it succeeded with code 200 and a non-empty body, and
 * records errno in a field. When errno is 0, it deserializes data.gifts into a list of Gift with
 * Gson. onPostExecute reads that field along with the list, so errno carries over from the
 * background step.
 */
package com.obdario.task2;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedalGiftListTask extends AsyncTask<String, Void, Object> {
	private DataCallback	callback	= null;
	/**
	 * Stays -1 until a response with an errno key is read, so it is still -1 on request failure.
	 */
	private int				errno		= -1;

	public MedalGiftListTask(DataCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(String... params) throws JSONException {
		String imsg = null;
		List<Gift> gifts = null;

		HttpNet.HttpResult httpResult = ApiClient.getMedalGiftList(params[0],params[1],params[2]);
		if (!httpResult.success || httpResult.code != 200 || StringUtils.isNullString(httpResult.body)) {
			return gifts;
		} else {
			imsg = httpResult.body;
		}

		JSONObject jsonObject = AppPrefs.parseJsonObject(imsg, false);

		if (jsonObject != null) {
			if (jsonObject.has("errno")) {
				try {
					errno = jsonObject.getInt("errno");
					if (errno == 0) {
						JSONObject obj = jsonObject.getJSONObject("data");
						JSONArray giftArray = obj.getJSONArray("gifts");
						// GiftListTypeToken supplies the generic ArrayList<Gift> type, which Gson
						// cannot get from a class literal.
						gifts = new Gson().fromJson(giftArray.toString(), new GiftListTypeToken(this).getType());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return gifts;
	}

	@Override
	protected void onPostExecute(Object result) {

		List<Gift> gifts = (List<Gift>) result;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("errno", errno);
		param.put("gifts", gifts);
		// Only these two callback types are notified, both with code 1; any other callback gets
		// nothing.
		if (callback != null && callback instanceof OneKeyLightMedalDialog) {
			callback.onResult(1, param);
		} else if (callback != null && callback instanceof MedalDialogActivity) {
			callback.onResult(1, param);
		}
	}
}

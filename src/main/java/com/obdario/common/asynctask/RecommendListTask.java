/*
 * Loads the recommend list, parses it with JsonParser.parseRecommendList and caches the raw JSON
 * in AppPrefs under RecommendListInfo. Only a 200 response is used. Any other code, or an empty
 * body, returns null and leaves the cache unchanged.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.model.entity.RecommendList;
import com.obdario.data.parser.JsonParser;

import base.android.common.util.CollectionUtils;

import org.json.JSONException;

public class RecommendListTask extends StrongAsyncTask {

	public RecommendListTask(TaskCallback taskCallback) {
		super(taskCallback);
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
        RecommendList recommendList = null;
		String result = null;

		HttpNet.HttpResult httpResult = ApiClient.requestRecommendList();
		if (httpResult.success) {
			int code = httpResult.code;
			String body = httpResult.body;
			if (code == 200) {
				result = body;
			}
		}
		Logger.debugWithTag(taskTag, "result:"+result);
		if (!CollectionUtils.isEmpty(result)) {
		    recommendList = new JsonParser().parseRecommendList(result);
			// Written after parsing, so the cache is updated even when the parser returns null,
			// but not when it throws.
			AppPrefs.putString("RecommendListInfo", result);
		}
		return recommendList;
	}
}

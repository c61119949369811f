/*
 * Background task that fetches ad-live data for the first execute parameter and parses the reply
 * into an AdLiveBean with the inherited gson.
 */
package com.obdario.live.task;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.find.entity.AdLiveBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

/**
 * 请求并解析 AdLiveBean 数据的任务
 */
public class AdLiveTask extends CallbackTask {

	public AdLiveTask(AsyncTaskCallback callback) {
		super(callback);
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException{
		HttpNet.HttpResult httpResult = ApiClient.getAdLive((java.util.Arrays.copyOf(params, params.length, String[].class))[0]);

		String responseStr = null;
		// Only a successful call with HTTP 200 keeps the body; any other outcome returns null.
		if(httpResult.success) {
			if (httpResult.code == 200)
				responseStr = httpResult.body;

		}
		Object result = null;
		if (!StringUtils.isNullString(responseStr)) {
			result = gson.fromJson(responseStr, AdLiveBean.class);
		}
		return result;
	}

	@Override
	protected void onBeforeWork(){
	}

}

/*
 * Requests an AccostResult using the user id, token, timestamp and sign fixed at construction.
 * They are passed to ApiClient.requestAccost in that order, and execute params are ignored.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.entity.AccostResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import base.android.common.util.CollectionUtils;

import org.json.JSONException;

public class AccostResultTask extends StrongAsyncTask {
	private String userId;
	private String token;
	private String timestamp;
	private String sign;

	public AccostResultTask(String userId, String token, String timestamp,
			String sign, TaskCallback<AccostResult> taskCallback) {
		super(taskCallback);
		this.userId = userId;
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
	}


	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		AccostResult accostResult = null;

		HttpNet.HttpResult httpResult = ApiClient.requestAccost(userId, token, timestamp, sign);
		if (httpResult.success) {
			int code = httpResult.code;
			String body = httpResult.body;
			// Only a 200 response with a non-empty body is parsed, and the whole body goes to Gson
			// with no errno check; every other case returns null.
			if (code == 200 && !CollectionUtils.isEmpty(body)) {
				accostResult = gson.fromJson(body, AccostResult.class);
			}
		}

		return accostResult;
	}
}

/*
 * Looks up accost status from one user to another through the same ApiClient.requestAccost call,
 * with empty strings in the two middle slots and toUserId in the last. A 200 response with a
 * non-empty body is parsed whole into an AccostResult using the inherited gson; any other response
 * gives null. Execute params are ignored.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.entity.AccostResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import base.android.common.util.CollectionUtils;

import org.json.JSONException;

public class AccostLookupTask extends StrongAsyncTask {
	private String userId;
	private String toUserId;

	public AccostLookupTask(String userId, String toUserId,
			TaskCallback<AccostResult> taskCallback) {
		super(taskCallback);
		this.userId = userId;
		this.toUserId = toUserId;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		AccostResult accostResult = null;

		HttpNet.HttpResult httpResult = ApiClient.requestAccost(userId, "", "",
				toUserId);
		if (httpResult.success) {
			int code = httpResult.code;
			String body = httpResult.body;
			if (code == 200 && !CollectionUtils.isEmpty(body)) {
				accostResult = gson.fromJson(body, AccostResult.class);
			}
		}

		return accostResult;
	}
}

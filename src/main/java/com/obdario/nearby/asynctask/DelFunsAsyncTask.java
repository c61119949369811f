/*
 * Asks the server to delete the fan whose id is the first task argument and returns the reply
 * parsed into a DelFunsBean.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.bean.DelFunsBean;

import org.json.JSONException;

public class DelFunsAsyncTask extends CallbackTask {

	public DelFunsAsyncTask(AsyncTaskCallback mCallback) {
		super(mCallback);
	}

	@Override
	protected void onCancelled() {

	}

	@Override
	protected Object doInBackground(Object[] arg0) throws JSONException {
		HttpNet.HttpResult httpResult = ApiClient.deleteFans((java.util.Arrays.copyOf(arg0, arg0.length, String[].class))[0]);
		String result = null;
		// Only a successful call with status 200 yields a body; anything else, or an empty body,
		// gives the callback null.
		if (httpResult.success && httpResult.code == 200) {
			result = httpResult.body;
		}
		if (!StringUtils.isNullString(result)) {
			DelFunsBean bean = gson.fromJson(result,
					DelFunsBean.class);
			return bean;
		} else {
			return null;
		}
	}
}

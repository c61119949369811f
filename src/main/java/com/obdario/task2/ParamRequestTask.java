/*
 * Sends a request built from four execute parameters plus one fixed at construction, and returns
 * the body to the callback under the caller's resultCode. A failed, non-200 or blank response is
 * reported as an empty string.
 */
package com.obdario.task2;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.Map;

import org.json.JSONException;

import app.text.builder.util.CommonUtils;

public class ParamRequestTask extends AsyncTask<String, Void, Object> {
	private DataCallback callback = null;
	private int resultCode = 0;
	/**
	 * Passed as the fifth request argument on every run, after the four execute parameters.
	 */
	private String param;

	@Override
	protected void onPreExecute() {
	}

	public ParamRequestTask(DataCallback callback, int resultCode, String param) {
		this.callback = callback;
		this.resultCode = resultCode;
		this.param = param;
	}

	@Override
	protected Object doInBackground(String... params) throws JSONException {
		String imsg = null;

		HttpNet.HttpResult httpResult = ApiClient.paramRequest(params[0], params[1], params[2], params[3], param);
		if (httpResult.success && httpResult.code == 200) {
			imsg = httpResult.body;
		}

		if(StringUtils.isNullString(imsg)){
			imsg = "";
		}
		return imsg;
	}

	@Override
	protected void onPostExecute(Object result) {
		Map<String, Object> parames = CommonUtils.hashOf("resultStr", (String) result);
		if (callback != null) {
			callback.onResult(resultCode, parames);
		}
	}

}

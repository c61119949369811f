/*
 * Sends a six-parameter request and returns the body to the callback as resultStr under code 100;
 * failed, non-200 or blank responses become an empty string.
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

public class SixParamRequestTask extends AsyncTask<String, Void, Object> {
	private DataCallback callback = null;

	@Override
	protected void onPreExecute() {
	}

	public SixParamRequestTask(DataCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(String... params) throws JSONException {
		String imsg = null;
		
		// All six params are passed by position, so execute needs at least six values.
		HttpNet.HttpResult httpResult = ApiClient.sixParamRequest(params[0], params[1], params[2], params[3], params[4], params[5]);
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
			callback.onResult(100, parames);
		}
	}

}

/*
 * Sends a three-parameter request and passes its body to the callback under the resultCode chosen
 * at construction. A failed, non-200 or blank response is sent as an empty string instead of null.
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

public class ThreeParamRequestTask extends AsyncTask<String, Void, Object> {
	private DataCallback callback = null;
	/**
	 * Echoed back in onResult so a shared callback can tell which call finished.
	 */
	private int resultCode = 0;
	@Override
	protected void onPreExecute() {
	}

	public ThreeParamRequestTask(DataCallback callback, int resultCode) {
		this.callback = callback;
		this.resultCode = resultCode;
	}

	@Override
	protected Object doInBackground(String... params) throws JSONException {
		String imsg = null;

		HttpNet.HttpResult httpResult = ApiClient.threeParamRequest(params[0], params[1], params[2]);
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

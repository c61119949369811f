/*
 * Sends a three-parameter request and reports its body to the callback under the resultCode given
 * at construction. doInBackground turns failed, non-200 or blank responses into an empty string.
 * onPostExecute logs the result and wraps it under resultStr. Only when a callback exists does it
 * log again with the code before calling it.
 */
package com.obdario.task2;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import app.text.builder.util.CommonUtils;

public class ResultCallbackTask extends AsyncTask<String, Void, Object> {
	private DataCallback callback = null;
	private int resultCode = 0;

	@Override
	protected void onPreExecute() {
	}

	public ResultCallbackTask(DataCallback callback, int resultCode) {
		this.callback = callback;
		this.resultCode = resultCode;
	}

	@Override
	protected Object doInBackground(String... params) throws JSONException {
		String imsg = null;

		HttpNet.HttpResult httpResult = ApiClient.resultCodeRequest(params[0], params[1], params[2]);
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
		String resultData = (String) result;
		AppLogs.log(5, "Jordan", "result===" + resultData);
		
		// The map carries only resultStr; no other keys are added.
		Map<String, Object> parames = new HashMap<String, Object>();
		parames.put("resultStr", resultData);
		if (callback != null) {
			AppLogs.log(5, "Jordan", CommonUtils.newBuilderOne("iAscTaskCallBack===").append(resultCode).append(" result==").append(resultData).toString());
			callback.onResult(resultCode, parames);
		}
	}

}

/*
 * Sends a request with one parameter and passes the body to the callback as resultStr under code
 * 104. Anything but a successful 200 response with content becomes an empty string.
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

public class SingleRequestTask extends AsyncTask<String, Void, Object> {
	private DataCallback	callback	= null;

	@Override
	protected void onPreExecute() {
	}

	public SingleRequestTask(DataCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(String... params) throws JSONException {
		String imsg = null;
		
		HttpNet.HttpResult httpResult = ApiClient.singleRequest(params[0]);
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
            // Code 104 is fixed, so a callback must match on it to route this result.
            callback.onResult(104, parames);
        }
    }

}

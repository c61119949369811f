/*
 * Sends one request built from the first execute parameter and delivers the response body to the
 * weakly held listener under the key result, with the request id from the constructor. A null
 * result, a failed request or a non-200 status all yield an empty string instead of a body.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;

import shared.helper.common.util.CommonFunction;

/**
 * 请求接口并返回结果字符串
 * 
 *
 */
public class ResultStringTask extends AsyncTask {

	private WeakReference<DataCallback> listener;
	private int requestId = 0;

	public ResultStringTask(DataCallback listener, int requestId) {
		this.listener = new WeakReference<DataCallback>(listener);
		this.requestId = requestId;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String ent = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
		HttpNet.HttpResult result = ApiClient.requestResult(ent);
        // A null result is handled separately because the field checks below would otherwise
        // dereference it.
        if (result == null)
            return "";
        if (result.success && result.code == 200) {
            return result.body;
        }
        return "";
    }

	@Override
	protected void onPostExecute(Object result) {
		// The cast requires doInBackground to return a String, which every path does.
		HashMap<String, Object> map = CommonFunction.hashOf("result", (String)result);

		if(listener != null && listener.get() != null){
			listener.get().onResult(requestId, map);
		}
	}
}

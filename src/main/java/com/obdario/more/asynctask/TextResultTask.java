/*
 * Fetches text from a caller-supplied URL with a caller-supplied user agent and passes a non-empty
 * body to the callback under the caller's request type. Failures and empty bodies end silently,
 * with no callback.
 */
package com.obdario.more.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.HashMap;

import org.json.JSONException;

import app.text.CommonUtils;

public class TextResultTask extends AsyncTask {
	private DataCallback callbck = null;
	private int requestType = 3;
	public TextResultTask(DataCallback callback ,int requestType) {
		this.callbck = callback;
		this.requestType = requestType;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String result = null;
		// At least two String parameters are needed; with fewer this returns null, which
		// onPostExecute treats like an empty result.
		if((java.util.Arrays.copyOf(params, params.length, String[].class)).length < 2){
			return null;
		}
		String url = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
		String userAgent = (java.util.Arrays.copyOf(params, params.length, String[].class))[1];
		HttpNet.HttpResult httpResult = ApiClient.getTextResult(url,userAgent);
		if (httpResult.success && (httpResult.code==200)) {
			result=httpResult.body;
		}else{
			// A non-200 response becomes "", so it is dropped the same way as an empty body.
			result = "";
		}
		return result;
		
	}
	
	@Override
	protected void onPostExecute(Object obj) {

			String result = (String)obj;
			// Returning here means the callback is never invoked for null or empty text, so
			// callers get no failure notice.
			if(TextUtils.isEmpty(result)){
				return;
			}
	        HashMap<String, Object> hashMap = CommonUtils.hashOf("result", result);
	    	if(callbck != null) {
	    		callbck.onResult(requestType, hashMap);
	    	}		
	}

}

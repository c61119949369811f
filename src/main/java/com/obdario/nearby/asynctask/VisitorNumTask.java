/*
 * Fetches the visitor count as a raw string and passes it to the weakly held listener under the
 * key visitorNum, with the callback id from the constructor. A failed request or a non-200 status
 * leaves the default "0", so the count is never empty unless the body itself is.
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
 * 获取访客人数
 * 
 *
 */
@Deprecated
public class VisitorNumTask extends AsyncTask {
	private WeakReference<DataCallback> listener;
	/**
	 * Passed back unchanged as the callback id in onPostExecute.
	 */
	private int callbackId = 0;

	/**
	 * n becomes the callback id.
	 */
	public VisitorNumTask(DataCallback listener, int n) {
		this.listener = new WeakReference<DataCallback>(listener);
		this.callbackId = n;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		
		String visitorNum = "0";
		HttpNet.HttpResult result = ApiClient.getVisitorNum();
		if(result.success && result.code == 200){
			if(1001 == callbackId){
				visitorNum = result.body;
			}else{
				visitorNum = result.body;
			}
		}
		return visitorNum;
	}

	@Override
	protected void onPostExecute(Object result) {
			// The cast relies on doInBackground returning a String, which every path does.
			HashMap<String, Object> maps = CommonFunction.hashOf("visitorNum", (String) result);
			
			if(listener != null){
				DataCallback backCall = listener.get();
				if(backCall != null){
					backCall.onResult(callbackId, maps);
				}
			}
		}

}

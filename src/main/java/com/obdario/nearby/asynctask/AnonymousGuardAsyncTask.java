/*
 * Sends an anonymous-guard request for two string arguments and keeps the reply's errno and
 * content in fields. When the task finishes, they go to the listener as a map under result type 3.
 * doInBackground always returns null, so these fields are the only channel from the background
 * step to onPostExecute.
 */
package com.obdario.nearby.asynctask;

import lib.app.text.helper.CommonUtils;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnonymousGuardAsyncTask extends AsyncTask {
	
	private DataCallback listener;
	/**
	 * Stays -1, and content stays empty, when the request fails, the body is empty, the reply has
	 * no errno key or it cannot be parsed.
	 */
	private int errno =-1;
	private String content="";

	public AnonymousGuardAsyncTask(DataCallback listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] arg0) throws JSONException {
		HttpNet.HttpResult httpResult = ApiClient.anonymousGuard((java.util.Arrays.copyOf(arg0, arg0.length, String[].class))[0],(java.util.Arrays.copyOf(arg0, arg0.length, String[].class))[1]);
		if (httpResult.success && httpResult.code == 200) {
			CommonUtils.logWithLevel(CommonUtils.newBuilderOne("匿名或取消匿名守护返回:"), httpResult.body, 5,
					"lihua");
			// Any exception while parsing is swallowed; errno is read before content, so a reply
			// that lacks content still updates errno.
			try {
				if (!StringUtils.isNullString(httpResult.body)) {
					JSONObject jsonObject = com.google.android.gms.common.internal.AppPrefs.parseJsonObject(httpResult.body, false);
					if (jsonObject != null && jsonObject.has("errno")) {
						errno = jsonObject.getInt("errno");
						content = jsonObject.getString("content");
					}
				}
			} catch (Exception ex) {
			}
		}
		return null;
	}
	

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("errno", errno);
		hashMap.put("content", content);
		if(listener != null){
			listener.onResult( 3, hashMap);
		}
	}
}

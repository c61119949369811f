/*
 * Fetches the current user's noble info and caches the raw response in preferences under a key
 * suffixed with the user id. It reports true once a response with an errno field was handled.
 * onPostExecute passes that flag as "suc" to a MyNobleActivity callback under type 1.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;
import com.obdario.more.view.MyNobleActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.CommonUtils;

public class MyNobleInfoTask extends AsyncTask {

	private DataCallback callback;
	
	public MyNobleInfoTask(DataCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpNet.HttpResult result = null;
		// The request uses the "userid" stored in preferences, while the cache key below is built
		// from ApplicationBase.userInfo.getUserid().
		result = ApiClient.getMyNobleInfo(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
		JSONObject jobj;
		if (result.success && result.code == 200 && result.body != null && !StringUtils.isNullString(result.body)) {
			try {
				jobj = new JSONObject(result.body);
				// Any errno counts as handled. A value of 0 stores the body, and any other value
				// clears the entry to "". Both return true. False comes only from a failed
				// request, an empty body, invalid JSON, or a missing errno.
				if (jobj.has("errno")) {
					if (jobj.getInt("errno")==0) {
						SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("MY_NOBLE_INFO" +ApplicationBase.userInfo.getUserid(),result.body);
						return true;
					}else {
						SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("MY_NOBLE_INFO" +ApplicationBase.userInfo.getUserid(),"");
						return true;
					}
				}
			} catch (JSONException e) {
			}

		}
		return false;
	}

	@Override
	protected void onPostExecute(Object obj) {
		HashMap<String, Object> hashMap = CommonUtils.mapOfBoolean("suc", (Boolean)obj);
		// Only a MyNobleActivity callback is notified; other callback classes get nothing.
		if(callback != null && callback instanceof MyNobleActivity) {
			callback.onResult(1, hashMap);
		}
		
	}
	
	
}

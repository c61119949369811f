/*
 * Fetches the return page setting and stores two values in AppPrefs: the return page number and
 * the current user's "config" object. It reports true only when both writes ran. onPostExecute
 * sends the flag as "suc" with type 1 to a callback held only through a weak reference.
 */
package com.obdario.more.asynctask;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.CommonUtils;

public class ReturnPageSettingTask extends AsyncTask {

	/**
	 * Holding the callback weakly means the task does not keep it reachable; if it has been
	 * collected, the result is dropped.
	 */
	private WeakReference<DataCallback> callbckRef;

	public ReturnPageSettingTask(DataCallback aCallback) {
		super();
		callbckRef = new WeakReference<DataCallback>(aCallback);
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpNet.HttpResult result = null;
		result = ApiClient.getReturnPageSetting();
		JSONObject jobj;
		if (result.success && result.code == 200 && result.body != null && !StringUtils.isNullString(result.body)) {
			try {
				jobj = new JSONObject(result.body);
				// This needs errno 0 and a "config" key. return_page_no is read first, so if it is
				// missing, nothing is passed to AppPrefs.putString and false is returned. The config key is
				// suffixed with the current user id.
				if (jobj.has("errno")&&jobj.getInt("errno")==0&&jobj.has("config")) {
					AppPrefs.putString("return_page_no", jobj.getString("return_page_no"));
					// The config is stored as JSON text. If "config" is present but not an object,
					// getJSONObject throws after return_page_no was already stored, and false is
					// returned.
					AppPrefs.putString("settingVisibleInfo" + ApplicationBase.userInfo.getUserid(),jobj.getJSONObject("config").toString());
					return true;
				}
			} catch (JSONException e) {
			}

		}
		return false;
	}

	@Override
	protected void onPostExecute(Object obj) {
		HashMap<String, Object> hashMap = CommonUtils.mapOfBoolean("suc", (Boolean)obj);
		if(callbckRef != null) {
			DataCallback dataCallback = callbckRef.get();
			// get() yields null once the callback has been collected, and then no callback is
			// made.
			if (dataCallback != null) {
				dataCallback.onResult(1, hashMap);
			}
		}
	}

}

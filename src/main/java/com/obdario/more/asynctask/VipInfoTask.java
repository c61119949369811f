/*
 * Fetches VIP info and, when errno is 0, caches the raw body under "VIP_INFOS" in preferences. It
 * reports the stored-or-not flag as "suc" to the callback.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.CommonUtils;

public class VipInfoTask extends AsyncTask {

	private DataCallback callback;
	/**
	 * No type set (-1): results go out with type 1, the id VipActivity.onResult rebuilds on.
	 */
	private int requestType = -1;

	public VipInfoTask(DataCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpNet.HttpResult result = null;
		result = ApiClient.getVipInfo();
		JSONObject jobj;
		// Success needs a successful request, code 200 and a non-empty body.
		if (result.success && result.code == 200 && result.body != null && !StringUtils.isNullString(result.body)) {
			try {
				jobj = new JSONObject(result.body);
				// A nonzero errno keeps the earlier "VIP_INFOS" value and returns false; invalid
				// JSON is absorbed by the catch below, with the same outcome.
				if (jobj.has("errno") && jobj.getInt("errno")==0) {
					SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("VIP_INFOS",result.body);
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
		if(callback != null) {
			// A type of 0 or more would be passed through unchanged; the constructor leaves it at
			// -1, so the else branch sends type 1.
			if(requestType > -1){
				callback.onResult(requestType, hashMap);
			}else{
				callback.onResult(1, hashMap);
			}
		}
	}


}

/*
 * Downloads noble info and, when errno is 0, caches the raw body under "NOBLE_INFOS" in
 * preferences. onPostExecute reports the stored-or-not flag as "suc" to a PrivilegeActivity
 * callback under type 3.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;
import com.obdario.more.view.PrivilegeActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.CommonUtils;

public class NobleInfosTask extends AsyncTask {

	private DataCallback callback;

	public NobleInfosTask(DataCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpNet.HttpResult result = null;
		result = ApiClient.getNobleInfos();
		JSONObject jobj;
		if (result.success && result.code == 200 && result.body != null && !StringUtils.isNullString(result.body)) {
			try {
				jobj = new JSONObject(result.body);
				// Unlike the per-user noble task, a nonzero errno leaves the cached "NOBLE_INFOS"
				// as it was and returns false.
				if (jobj.has("errno") && jobj.getInt("errno")==0) {
					SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("NOBLE_INFOS",result.body);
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
		// Callbacks of any other class receive nothing.
		if(callback != null && callback instanceof PrivilegeActivity) {
			callback.onResult(3, hashMap);
		}
	}


}

/*
 * Fetches the recharge list, stores the raw text under "rechargelist" in the default preferences,
 * and returns the text. onPostExecute passes it to the callback under "result" with the caller's
 * request type.
 */
package com.obdario.more.asynctask;

import android.content.SharedPreferences;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.HashMap;

import org.json.JSONException;

import app.text.CommonUtils;

public class RechargeListTask extends AsyncTask {
    private DataCallback callback = null;
    private int requestType = 9;
    
    public RechargeListTask(DataCallback callback, int requestType) {
    	this.callback = callback;
    	this.requestType = requestType;
    }

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String s = "";
		HttpNet.HttpResult result = ApiClient.getRechargeList();
		
		if (result!=null && result.success && result.code == 200) {
			s = result.body;
			if (s!=null) {
				SharedPreferences prefs = ApplicationBase.defaultPrefs;
				// When the default preferences are null the write is skipped, but the text is
				// still returned to the callback.
				if (prefs!=null && prefs.edit()!=null) {
					// commit() writes synchronously, so the stored list is in place before the
					// callback fires.
					ApplicationBase.defaultPrefs.edit().putString("rechargelist", s).commit();
				}
				return s;
			}
		}
		// A failed request or a null body gives "", so the callback always receives a non-null
		// string.
		return "";
	}

	@Override
	protected void onPostExecute(Object obj) {
		String resultStr = (String)obj;
        HashMap<String, Object> hashMap = CommonUtils.hashOf("result", resultStr);
        if (callback!=null) {
        	callback.onResult(requestType, hashMap);
		}
	}

	
}

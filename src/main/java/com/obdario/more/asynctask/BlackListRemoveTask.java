/*
 * Asks the server to take one user off the blacklist and reports whether the response confirmed
 * it. doInBackground reads the user id from the first parameter, keeps it in userId, and returns a
 * Boolean. onPostExecute reuses that stored id to broadcast a recover intent when the removal
 * succeeded. It then hands the "suc" flag to the callback under a request type that depends on the
 * callback's concrete class.
 */
package com.obdario.more.asynctask;

import android.content.Intent;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.more.view.BlackListActivity;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;

import java.util.HashMap;

import org.json.JSONException;

import app.text.CommonUtils;

public class BlackListRemoveTask extends AsyncTask {
	private String userId;
	private DataCallback callback = null;
	
	public BlackListRemoveTask(DataCallback callback) {
		this.callback = callback;
		userId = "";
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		boolean success = false;
		// Only the first parameter is used; params must hold at least one element, and copying
		// into String[] throws if any element is not a String.
		userId = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
		HttpNet.HttpResult result = ApiClient.removeFromBlackList(userId);
		// A failed request or any code other than 200 leaves success false, so the callback is
		// still told "suc" is false.
		if (result.success && (result.code==200)) {
			JsonParser parser = new JsonParser();			
			success = parser.parseRemoveResult(result.body);
			AppLogs.log(5,"zhangsan","是否移出成功:" + result.body);
		}
		return success;
	}

	@Override
	protected void onPostExecute(Object obj) {
		Boolean isKickOff = (Boolean)obj;
		if (isKickOff) {
			Intent intent = new Intent(IntentActions.friendBlackRecoverAction);
			intent.putExtra("userid", userId);
			ApplicationBase.appContext.sendBroadcast(intent);
		}
		HashMap<String, Object> map = CommonUtils.mapOfBoolean("suc", isKickOff);
		if(callback != null) {
			// The two checks are independent. UserinfoBottomView receives type 6 and
			// BlackListActivity receives type 3. Any other callback class gets no call at all.
			if (callback instanceof UserinfoBottomView) {
				callback.onResult(6, map);
			}
			if (callback instanceof BlackListActivity) {
				callback.onResult(3, map);
			}
			
		}
	}

}

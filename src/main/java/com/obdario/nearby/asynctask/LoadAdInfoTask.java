/*
 * Requests ad info for a numeric ad type, stores the raw response body in the default preferences
 * under a key chosen by that type, and parses it into an AdInfo for the callback. A failed request
 * or a non-200 status yields a new empty AdInfo instead of a parsed one. The listener is held
 * weakly, so a callback that has been collected before completion is skipped.
 */
package com.obdario.nearby.asynctask;

import android.content.SharedPreferences;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.nearby.entity.AdInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 加载广告信息任务,成功时按类型缓存到本地
 * 
 *
 */
public class LoadAdInfoTask extends AsyncTask {

	private WeakReference<DataCallback> listener;
	/**
	 * -1 means no type was given to the constructor, and onPostExecute then reports with id 2.
	 */
	private int type=-1;

	public LoadAdInfoTask(DataCallback listener) {
		this.listener = new WeakReference<>(listener);
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		// The ad type comes from the first parameter, parsed as an integer, and a non-numeric
		// string throws NumberFormatException. This local shadows the field, so the callback id
		// does not depend on it.
		Integer type = Integer.parseInt((java.util.Arrays.copyOf(params, params.length, String[].class))[0]);
		AppLogs.log(5,"GetLiveHotAdInfoAsynctask", "tv_ad_prepare.....");
		AdInfo adInfo = null;
		HttpNet.HttpResult result = ApiClient.getAdInfo(type);
		if (result.success) {
			if (result.code == 200) {
				// Types 2, 1 and 3 cache the body under adInfo, nearbyAdInfo and chatAdInfo. Other
				// types are parsed but not cached. commit writes synchronously on this background
				// thread, before parsing.
				if(type==2){
					SharedPreferences.Editor edit = ApplicationBase.defaultPrefs.edit();
					edit.putString("adInfo",result.body).commit();
				}else if (type == 1){
					SharedPreferences.Editor edit = ApplicationBase.defaultPrefs.edit();
					edit.putString("nearbyAdInfo",result.body).commit();
				}else if (type == 3){
					SharedPreferences.Editor edit = ApplicationBase.defaultPrefs.edit();
					edit.putString("chatAdInfo",result.body).commit();
				}
				JsonParser jsonparser = new JsonParser();
				adInfo = jsonparser.parseAdInfo(result.body);
			} else {
				adInfo = new AdInfo();
			}
		} else {
			adInfo = new AdInfo();
		}
		return adInfo;
	}

	@Override
	protected void onPostExecute(Object object) {
		AdInfo adInfo = (AdInfo) object;
		Map<String, Object> maps = new HashMap<>();
		maps.put("adInfo", adInfo);
		if (listener != null) {
			DataCallback backCall = listener.get();
			// Example: a task built with type 3 reports via onResult(3, ...), and one built
			// without a type reports via onResult(2, ...), whatever type the request used.
			if(type>-1){
				if (backCall != null)
					backCall.onResult(type, maps);
			}else if (backCall != null)
				backCall.onResult(2, maps);
		}
	}

	public LoadAdInfoTask(DataCallback listener,int type) {
		this.listener = new WeakReference<>(listener);
		this.type = type;
	}
}

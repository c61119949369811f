/*
 * Cancels following the user given as the first argument and returns a Boolean for whether the
 * server reported success; on success it drops the id from the following cache. onPostExecute
 * wraps that Boolean under "suc" and notifies the listener.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import lib.app.text.helper.CommonUtils;

import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.more.view.FocusListActivity;

import java.util.HashMap;

import org.json.JSONException;

public class FocusAsyncTask extends AsyncTask {
	
	private DataCallback listener = null;
	private int listenerType = -1;
	
	public FocusAsyncTask(DataCallback listener) {
		super();
		this.listener = listener;
	}
	
	public FocusAsyncTask(DataCallback listener,int listenerType) {
		super();
		this.listener = listener;
		this.listenerType = listenerType;
	}
	
	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String id = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
		// An empty id, a failed request or a non-200 status all give false without touching the
		// cache.
		if(!TextUtils.isEmpty(id)){
			HttpNet.HttpResult httpResult = ApiClient.cancelFocus(Long.parseLong(id));
			if (httpResult.success && httpResult.code == 200){
				JsonParser jsonParser = new JsonParser();
				boolean result = jsonParser.isSuccess(httpResult.body);
				if(result)com.obdario.common.util.CommonUtils.delFollowing(id);// 将取消关注的人从缓存中删除
				return result;
			}
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> hashMap = CommonUtils.mapOfBoolean("suc", (Boolean)result);
		if(listener != null){
			// A FocusListActivity listener always gets type 2. Any other listener is called only
			// when a type of 0 or more was given, so the one-argument constructor leaves it
			// unnotified.
			if(listener instanceof FocusListActivity){
				listener.onResult(2, hashMap);
			}else if(listenerType > -1){
				listener.onResult(listenerType, hashMap);
			}
			
		}
	}
}

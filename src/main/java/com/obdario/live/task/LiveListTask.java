/*
 * Background task that loads one page of the live list for a type name, caches the raw reply in
 * AppPrefs and hands it to a DataCallback, wrapped in a map under resultStr.
 */
package com.obdario.live.task;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import app.text.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 获取直播列表任务
 */
public class LiveListTask extends AsyncTask {
	private DataCallback callback = null;
	/**
	 * Passed back as the callback's type; it stays 0 with the one-argument constructor.
	 */
	private int type;

	public LiveListTask(DataCallback callback) {
		this.callback = callback;
	}

	public LiveListTask(DataCallback callback, int type) {
		this.callback = callback;
		this.type = type;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException{
		// Expects three string parameters: the type name, the page number and the page size. The
		// last two must parse as integers, or parseInt throws.
		String mLiveTypeName = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
		int pagenum = Integer.parseInt((java.util.Arrays.copyOf(params, params.length, String[].class))[1]);
		int pagesize = Integer.parseInt((java.util.Arrays.copyOf(params, params.length, String[].class))[2]);
		AppLogs.log(5, "Tomas_", "mLiveTypeName3==" + mLiveTypeName);
		HttpNet.HttpResult httpResult = ApiClient.getLiveList(mLiveTypeName, pagenum, pagesize);

		String responseStr = null;
		if(httpResult.success) {
			if (httpResult.code == 200)
				responseStr = httpResult.body;

		}
		// 缓存本次结果（为空时也写入），再返回
		if (StringUtils.isNullString(responseStr)) {
			com.google.android.gms.common.internal.AppPrefs.putString("liveListInfo_" + mLiveTypeName,responseStr);
			responseStr = "";
		}else{
			com.google.android.gms.common.internal.AppPrefs.putString("liveListInfo_" + mLiveTypeName,responseStr);
		}
		return responseStr;
	}

	@Override
	protected void onStart(){
	}

	// 把结果包装成 map 交给回调
	@Override
	protected void onResult(Object result) {

		HashMap hashmap = CommonUtils.hashOf("resultStr", (String)result);
		callback.onResult(type, hashmap);


	}

}

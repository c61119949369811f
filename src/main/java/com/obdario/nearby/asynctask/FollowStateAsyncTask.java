/*
 * Follows the user given as the first argument and packs the reply into a three-element String
 * array of errno, follow state and content, which onPostExecute turns into a map for the listener.
 * On errno 0, the id and its follow state are stored in the local following cache.
 */
package com.obdario.nearby.asynctask;

import lib.app.text.helper.CommonUtils;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.model.service.IICallService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowStateAsyncTask extends AsyncTask {
	private DataCallback listener = null;
	private int listenerType = -1;

	public FollowStateAsyncTask(DataCallback listener) {
		super();
		this.listener = listener;
	}

	public FollowStateAsyncTask(DataCallback listener, int listenerType) {
		super();
		this.listener = listener;
		this.listenerType = listenerType;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String[] userids = java.util.Arrays.copyOf(params, params.length, String[].class);
		String[] results = new String[3];// 第一个为errno,第二个为是否关注,第三个为content
		// These -1 defaults survive a failed request, a non-200 status, a reply without errno or
		// unparsable JSON.
		int ERRNO = -1;
		int isfollowed = -1;
		String content = "";

		HttpNet.HttpResult httpResult = ApiClient.followUser(userids[0]);
		if (httpResult.success && httpResult.code == 200) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(httpResult.body);
				// Keys are read in order, so a missing isfollowed key throws after errno and
				// content are already set; the exception is swallowed and those two values stay.
				if (jsonObject.has("errno")) {
					ERRNO = jsonObject.getInt("errno");
					content = jsonObject.getString("content");
					isfollowed = jsonObject.getInt("isfollowed");
				}
			} catch (JSONException ex) {
			}
		}
		results[0] = CommonUtils.concatIntB("", ERRNO);
		results[1] = CommonUtils.concatIntB("", isfollowed);
		results[2] = content;
		if (ERRNO == 0) {// 关注成功
			com.obdario.common.util.CommonUtils.addFollowing(userids[0], results[1]);// 将关注的人加入到缓存中
		}
		return results;
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("errno", ((String[])result)[0]);
		hashMap.put("isfollowed", ((String[])result)[1]);
		hashMap.put("content", ((String[])result)[2]);
		if (listener != null) {
			// Both branches can fire: an IICallService listener gets type 2 and is called again
			// with listenerType when that is 0 or more.
			if (listener instanceof IICallService) {
				listener.onResult(2, hashMap);
			}
			if (listenerType > -1)
				listener.onResult(listenerType, hashMap);
		}
	}

}

/*
 * Follows the user whose id is the first task argument, parses the server reply into an
 * AddFollowBean with the inherited gson, and returns that bean as the task result. When the reply
 * has errno 0, the id and its follow state go into the local following cache, and the optional
 * extra object is copied onto the bean.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.nearby.entity.AddFollowBean;

import org.json.JSONException;

public class AddFollowAsyncTask extends CallbackTask {

	/**
	 * 其他对象，做标记
	 */
	private Object extraObj;

	public AddFollowAsyncTask(AsyncTaskCallback mCallback) {
		super(mCallback);
	}
	
	public AddFollowAsyncTask(AsyncTaskCallback mCallback, Object extra) {
		super(mCallback);
		this.extraObj = extra;
	}

	@Override
	protected void onCancelled() {

	}

	@Override
	protected Object doInBackground(Object[] arg0) throws JSONException {
		// Every argument must be a String, because the array is copied into a String[]; only the
		// first element is used.
		HttpNet.HttpResult httpResult = ApiClient.followUser((java.util.Arrays.copyOf(arg0, arg0.length, String[].class))[0]);
		String result = null;
		if (httpResult.success && httpResult.code == 200) {
			result = httpResult.body;
		}
		if (!StringUtils.isNullString(result)) {
			AddFollowBean bean = gson.fromJson(result,
					AddFollowBean.class);
			
			if (!TextUtils.isEmpty(((java.util.Arrays.copyOf(arg0, arg0.length, String[].class))[0])) && null != bean
					&& 0 == bean.getErrno()) {
				CommonUtils.addFollowing((java.util.Arrays.copyOf(arg0, arg0.length, String[].class))[0],bean.getIsfollowed());// 将关注的人加入到缓存中
				if(extraObj != null) bean.setObj(extraObj);
			}
			return bean;
		} else {
			return null;
		}
	}

}

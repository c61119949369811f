/*
 * Fetches accost info for a user in the background and hands it, wrapped in a map, to a
 * DataCallback whose event code depends on the listener's concrete type. doInBackground sends four
 * string params to ApiClient.requestAccost. For a response with errno 0 it turns the data field
 * into an AccostInfo; on any other outcome it returns null. onPostExecute always builds the map,
 * so a matching listener is called even when accostInfo is null. The UserInfo or UserBaseInfo
 * passed to a constructor is only echoed back in that map for certain listener types.
 */
package com.obdario.common.asynctask;

import com.google.gson.Gson;
import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AccostAnimView;
import com.obdario.dynamic.adapter.BlogMyListAdapter;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.live.Fragment.SVideoRoomView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.user.model.UserInfo;
import com.google.android.gms.common.internal.AppPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccostInfoTask extends AsyncTask{
	private DataCallback listener;
	private UserInfo userInfo;
	private UserBaseInfo userBaseInfo;

	/**
	 * Keeps userInfo, which is returned under "userInfo" to BlogMyListAdapter and
	 * Dynamic_Details_Activity; userBaseInfo stays null with this constructor.
	 */
	public AccostInfoTask(DataCallback listener, UserInfo userInfo) {
		this.listener = listener;
		this.userInfo = userInfo;
	}
	public AccostInfoTask(DataCallback listener, UserBaseInfo userBaseInfo) {
		this.listener = listener;
		this.userBaseInfo = userBaseInfo;
	}
	public AccostInfoTask(DataCallback listener) {
		this.listener = listener;
	}


	@Override
	protected Object doInBackground(Object[] params) throws JSONException {

		// Params must hold at least four Strings in the order userid, online, v, sign. Copying
		// into String[] throws ArrayStoreException on a non-String element, and fewer than four
		// elements throws ArrayIndexOutOfBoundsException.
		String userid = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
		String online = (java.util.Arrays.copyOf(params, params.length, String[].class))[1];
		String v = (java.util.Arrays.copyOf(params, params.length, String[].class))[2];
		String sign = (java.util.Arrays.copyOf(params, params.length, String[].class))[3];

		HttpNet.HttpResult result = ApiClient.requestAccost(userid, online, v, sign);

		if (result.success) {

			String body = result.body;

			if (result.code == 200 && !StringUtils.isNullString(body)) {
				JSONObject jsonObject = AppPrefs.parseJsonObject(body,
						false);
				// Any exception while reading errno or parsing data is swallowed, and the method
				// falls through to return null.
				try {
					if (null != jsonObject
							&& jsonObject.has("errno")) {
						int errno = jsonObject.optInt("errno");
						if (errno == 0) {
							return new Gson().fromJson(jsonObject.getString("data"),AccostInfo.class);
						}
					}
				} catch (Exception localException) {
				}

			}
		}
		return null;
	}


	@Override
	protected void onPostExecute(Object result) {
		AccostInfo accostInfo = (AccostInfo) result;
		Map<String, Object> data = new HashMap<>();
		data.put("accostInfo", accostInfo);
		// Each listed type is checked on its own. SVideoRoomView and AccostAnimView get code 1;
		// UserinfoBottomView, BlogMyListAdapter and Dynamic_Details_Activity get 15;
		// NewChatActivity gets 1999; PhotosActivity, Multipic_LookBigImage and NearByUserFragment
		// get 111.
		if (listener != null && listener instanceof SVideoRoomView) {
			listener.onResult(1, data);	
		}
		if (listener != null && listener instanceof UserinfoBottomView) {
			listener.onResult(15, data);	
		}
		if (listener != null && listener instanceof NewChatActivity) {
			listener.onResult(1999, data);	
		}
		if (listener != null && listener instanceof PhotosActivity) {
			listener.onResult(111, data);	
		}
		if (listener != null && listener instanceof Multipic_LookBigImage) {
			listener.onResult(111, data);	
		}
		// Only this branch adds userBaseInfo, under "info". It is null unless the UserBaseInfo
		// constructor was used.
		if (listener != null && listener instanceof NearByUserFragment) {
			data.put("info", userBaseInfo);
			listener.onResult(111, data);	
		}

		if (listener != null && listener instanceof BlogMyListAdapter) {
			data.put("userInfo", userInfo);
			listener.onResult(15, data);
		}

		if (listener != null && listener instanceof Dynamic_Details_Activity) {
			data.put("userInfo", userInfo);
			listener.onResult(15, data);
		}
		if (listener != null && listener instanceof AccostAnimView) {
			listener.onResult(1, data);
		}
	}
}

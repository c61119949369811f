/*
 * Fetches a user's profile for a given position, parses it and updates the friend remark when the
 * nickname has changed, then saves the profile in the local user cache. If the profile belongs to
 * the signed-in user, it also replaces ApplicationBase.currentUser. The parsed UserInfo, or null
 * after a failed request, goes to the weakly held listener under the key userInfo with the request
 * id from the constructor.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringTools;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.data.user.FriendNewDao;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import shared.helper.common.util.CommonFunction;

/**
 * 加载用户信息类
 * 
 *
 */
public class LoadUserInfoTask extends AsyncTask {

    UserInfoFacade userCache = new UserInfoFacade();
    private int requestId = 0;
	private WeakReference<DataCallback> listener;
	public LoadUserInfoTask(DataCallback listener, int requestId) {
		this.listener = new WeakReference<DataCallback>(listener);
		this.requestId = requestId;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		// Parameters are the user id, latitude and longitude as strings, plus an optional
		// signature. A non-numeric coordinate throws NumberFormatException.
		String userid = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
		Double lat = Double.parseDouble((java.util.Arrays.copyOf(params, params.length, String[].class))[1]);
		Double lon = Double.parseDouble((java.util.Arrays.copyOf(params, params.length, String[].class))[2]);
		String signate = "";
		if (params.length>3) {
			signate = (java.util.Arrays.copyOf(params, params.length, String[].class))[3] ;
		}
		UserInfo userInfo = null;
		HttpNet.HttpResult result = ApiClient.getUserInfo(userid, lat, lon, signate);
		if(result.success){
			if(result.code == 200){
	    	JsonParser parser = new JsonParser();
	    	userInfo = parser.parseUserInfo(result.body);

	    		// A null profile, or one without a user id, returns early and skips the remark and
	    		// cache updates.
	    		if (userInfo == null || !StringTools.isNotEmpty(userInfo.getUserid())) {
		    			return userInfo;
		    		}
	    		//保存常用联系人昵称和备注
	    		UserBaseInfo userBaseInfo = FriendNewDao.getInstance(ApplicationBase.getCurrentUser().getUserid()).getFriendNew(userInfo.getUserid());

	    		AppLogs.log(5, "Marlow", "userBaseInfo=="+(userBaseInfo!=null?userBaseInfo.getNickname():"")+" info=="+userInfo.getNickname());
	    		// This step runs only when a friend record exists and the server nickname is
	    		// non-empty and differs from the stored one. It then saves the stored remark, or
	    		// the stored nickname when the remark is empty, so the previously stored name is
	    		// kept as a remark.
	    		if(userBaseInfo != null && !TextUtils.isEmpty(userInfo.getNickname()) && !userInfo.getNickname().equals(userBaseInfo.getNickname())){
	    			//保存备注
    				CommonUtils.saveRemark(userBaseInfo.getUserid(), TextUtils.isEmpty(userBaseInfo.getRemark())? userBaseInfo.getNickname() : userBaseInfo.getRemark());
        		}

	    		// The cache is written only after the remark step and only for profiles that have
	    		// a user id.
	    		userCache.saveUserInfo(userInfo);
				// currentUser is replaced only when someone is signed in and the ids match.
				if (ApplicationBase.getCurrentUser() != null && CommonFunction.isCurrentUser(userInfo.getUserid()))
					ApplicationBase.currentUser = userInfo;
			 }
			}
		return userInfo;
	}

	@Override
	protected void onPostExecute(Object result) {
		UserInfo userInfo = (UserInfo) result;
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("userInfo", userInfo);
		if(listener != null){
			DataCallback backCall = listener.get();
			if(backCall != null)
				backCall.onResult(requestId, maps);
		}
	}
}

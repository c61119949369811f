/*
 * Unfollows the user given as the first argument, passing the second argument along to the server.
 * When the server reports success, it updates local relation stores and the cached follow counts,
 * then broadcasts the change. The user id is kept in a field because onPostExecute needs it for
 * the broadcast extra. The task result is a Boolean that onPostExecute also hands to the listener
 * under "suc".
 */
package com.obdario.nearby.asynctask;

import android.content.Intent;

import lib.app.text.helper.CommonUtils;
import base.android.app.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.data.user.FriendDao;
import com.obdario.data.user.FriendNewDao;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView;

import java.util.HashMap;

import org.json.JSONException;

public class UnfollowAsyncTask extends AsyncTask {
	
	private DataCallback listener = null;
	private String userId = "";
	private String followType = "";
	private UserInfoFacade followCache;
	
	public UnfollowAsyncTask(DataCallback listener) {
		super();
		followCache = new UserInfoFacade();
		this.listener = listener;
	}
	
	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		// Both arguments must be Strings, and at least two are needed because the second is sent
		// too.
		userId = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
		
		HttpNet.HttpResult httpResult = ApiClient.unfollowUser(StringUtils.parseLongOrZero(userId), (java.util.Arrays.copyOf(params, params.length, String[].class))[1]);
		if (httpResult.success && httpResult.code == 200){
			JsonParser jsonParser = new JsonParser();
			boolean result = jsonParser.isSuccess(httpResult.body);
			if(result){
				// Any exception in the local updates is swallowed; the task still returns true,
				// since the server reported success.
				try {
					if (!CollectionUtils.isBlank(userId)) {
						// The stored relation, read before it is reset, says which counts drop.
						followType = FriendDao.getInstance(ApplicationBase.instance, "userid").getFollowStatus(userId);
						// On success, the id is added to the blacklist store and stored as friend
						// state "0" with the current time, and any friend-new entry for it is
						// removed.
						followCache.addToBlacklist(StringUtils.emptyIfNull(userId), com.obdario.common.util.CommonUtils.getCurrentDateTime());
						followCache.addFriend(userId, "0", com.obdario.common.util.CommonUtils.getCurrentDateTime());
					    if (FriendNewDao.getInstance(UserConfig.getInstance().getUserId()).existsFriendNew(userId)) {
					    	FriendNewDao.getInstance(UserConfig.getInstance().getUserId()).deleteFriendNew(userId);
					    }
						// Each relation lowers a different set of counts: "1" lowers friends,
						// following and followers, "2" only following, "3" only followers, and any
						// other value none. For example, a following count of "10" becomes "9".
						if (!CollectionUtils.isBlank(followType)) {
							if ("1".equals(followType)) {
								int friend_num = StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFriend_num())-1;
								ApplicationBase.getUserInfo().setFriend_num(String.valueOf(friend_num));
								
								int following = StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFollowing())-1;
								ApplicationBase.getUserInfo().setFollowing(String.valueOf(following));
								
								int followers = StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFollowers())-1;
								ApplicationBase.getUserInfo().setFollowers(String.valueOf(followers));
							} else if ("2".equals(followType)) {
								int following = StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFollowing())-1;
								ApplicationBase.getUserInfo().setFollowing(String.valueOf(following));
							} else if ("3".equals(followType)) {
								int followers = StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFollowers())-1;
								ApplicationBase.getUserInfo().setFollowers(String.valueOf(followers));
							}
						}
					}
				} catch (Exception e) {
				}
			}
			return result;
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// Fires only on success and carries the user id stored by doInBackground.
		if ((Boolean) result) {
			Intent intent = new Intent(
					IntentActions.friendBlackAction);
			intent.putExtra("userid", userId);
			ApplicationBase.instance.sendBroadcast(intent);
		}
		HashMap<String, Object> hashMap = CommonUtils.mapOfBoolean("suc", (Boolean)result);
		if(listener != null){
			// A NewChatActivity listener gets type 2 and a UserinfoTitleView gets type 4; any
			// other listener is not called.
			if(listener instanceof NewChatActivity){
				listener.onResult(2, hashMap);
			}else if(listener instanceof UserinfoTitleView){
				listener.onResult(4, hashMap);
			}
		}
	}
}

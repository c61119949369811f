/*
 * Loads a user's detail profile, merges it into any cached copy and updates the friend remark when
 * the nickname has changed. It then writes the result back to the user cache and refreshes
 * ApplicationBase.currentUser when the profile belongs to the signed-in user. The source given at
 * construction is sent with the request and also decides the failure result: for recent, a failed
 * or empty response yields a placeholder UserInfo, and otherwise null. The result is returned for
 * the CallbackTask base to deliver.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.data.user.FriendNewDao;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;

import shared.helper.common.util.CommonFunction;

public class UserInfoTask extends CallbackTask {
    private UserInfoFacade userCache = new UserInfoFacade();

    /**
     * Empty by default. The value recent changes what doInBackground returns on failure.
     */
    private String source = "";

    public UserInfoTask(AsyncTaskCallback listener) {
        super(listener);
        new Gson();
    }

    public UserInfoTask(AsyncTaskCallback listener, String source) {
        super(listener);
        new Gson();
        this.source = source;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Three parameters are required, in the order user id, signature, identity. This differs
        // from the argument order of getUserDetail.
        String userid = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
        String signate = (java.util.Arrays.copyOf(params, params.length, String[].class))[1];
        String identity = (java.util.Arrays.copyOf(params, params.length, String[].class))[2];
        UserInfo userInfo = null;
        String resultstr = null;
        HttpNet.HttpResult result = ApiClient.getUserDetail(userid, this.source, identity, signate);
        if (result.success && result.code == 200) {
            resultstr = result.body;
        }
        // Example: with source recent and a 500 response, the result is a UserInfo holding only
        // the userid and an apiRetryCount of 1. Any other source gives null.
        if (StringUtils.isNullString(resultstr)) {
            if ("recent".equals(this.source)) {
                userInfo = new UserInfo();
                userInfo.setUserid(userid);
                userInfo.setApiRetryCount(1);
            }
        } else {
            userInfo = (UserInfo) CommonFunction.fromJson(resultstr, UserInfo.class);

            // A profile without a user id is returned as parsed, without touching the cache.
            if (userInfo == null || TextUtils.isEmpty(userInfo.getUserid())) {
                return userInfo;
            }
            // When a cached profile exists, only the fields copied below are refreshed from the
            // server. The cached object is used from then on, so cached fields not listed here
            // keep their local values.
            UserInfo cacheInfo = userCache.getUserInfo(userInfo.getUserid());
            if (cacheInfo != null) {
                cacheInfo.setTop_desc(userInfo.getTop_desc());
                cacheInfo.setRegistertime(userInfo.getRegistertime());
                cacheInfo.setAge(userInfo.getAge());
                cacheInfo.setAvatar(userInfo.getAvatar());
                cacheInfo.setAvatar_large(userInfo.getAvatar_large());
                cacheInfo.setDistance(userInfo.getDistance());
                cacheInfo.setFriendly(userInfo.getFriendly());
                cacheInfo.setFriendly_ext(userInfo.getFriendly_ext());
                cacheInfo.setFriendly_icon_show(userInfo.getFriendly_icon_show());
                cacheInfo.setFriendly_url(userInfo.getFriendly_url());
                cacheInfo.setGender(userInfo.getGender());
                cacheInfo.setMessage_tips(userInfo.getMessage_tips());
                cacheInfo.setMingold(userInfo.getMingold());
                cacheInfo.setMsglist_redheart_show(userInfo.getMsglist_redheart_show());
                // Only this field is passed through StringUtils.emptyIfNull. Every other copied
                // field is set exactly as the server returned it.
                cacheInfo.setMsglist_friendly(StringUtils.emptyIfNull(userInfo.getMsglist_friendly()));
                cacheInfo.setNickname(userInfo.getNickname());
                cacheInfo.setRemark(userInfo.getRemark());
                cacheInfo.setRetract(userInfo.getRetract());
                cacheInfo.setAvatar_verify(userInfo.getAvatar_verify());
                cacheInfo.setActivity_list(userInfo.getActivity_list());
                cacheInfo.setUserid(userInfo.getUserid());
                cacheInfo.setIntimacy_conf(userInfo.getIntimacy_conf());
                cacheInfo.setLocation(userInfo.getLocation());
                cacheInfo.setShow_tree(userInfo.getShow_tree());
                cacheInfo.setVideo_redpoint(userInfo.getVideo_redpoint());
                userInfo = cacheInfo;
            }

            UserInfo currentUser = ApplicationBase.getCurrentUser();
            // With no signed-in user the friend lookup is skipped, and the remark step below does
            // nothing.
            UserBaseInfo userBaseInfo = currentUser == null ? null : FriendNewDao.getInstance(currentUser.getUserid()).getFriendNew(userInfo.getUserid());
            AppLogs.log(5, "Marlow", "userBaseInfo==" + (userBaseInfo != null ? userBaseInfo.getNickname() : "") + " info==" + userInfo.getNickname());
            // The stored remark, or the stored nickname when the remark is empty, is saved only
            // when the server nickname is non-empty and differs from the stored friend nickname.
            if (userBaseInfo != null && !TextUtils.isEmpty(userInfo.getNickname()) && !userInfo.getNickname().equals(userBaseInfo.getNickname())) {
                //保存备注
                CommonUtils.saveRemark(userBaseInfo.getUserid(), TextUtils.isEmpty(userBaseInfo.getRemark()) ? userBaseInfo.getNickname() : userBaseInfo.getRemark());
            }

            // The cache is written after merging, so it receives the cached object with its
            // refreshed fields, or the new profile if none was cached.
            userCache.updateUserInfo(userInfo);
            // currentUser is replaced only when someone is signed in and the ids match.
            if (ApplicationBase.getCurrentUser() != null && CommonFunction.isCurrentUser(userInfo.getUserid()))
                ApplicationBase.currentUser = userInfo;
        }
        return userInfo;
    }

    /**
     * Sets the inherited listener to null, so the task no longer holds the callback.
     */
    public void clearListener() {
        this.listener = null;
    }

}

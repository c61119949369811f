/*
 * Downloads the friend list for a given version and, when the server reports a change, rebuilds
 * the local friend table from it. In that case it updates the user's friend count, clears the
 * table, re-syncs the user's own entry, and saves every friend with its remark or nickname. It
 * then swaps the response data for the table's contents, and returns the bean.
 */
package com.obdario.me.asynctask;

import android.text.TextUtils;

import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.FriendNewDao;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import lib.support.text.json.JsonTextHelper;

/**
 * Description:好友列表
 */
public class FriendListAsyncTask extends CallbackTask {

    private UserInfoFacade infoCache = new UserInfoFacade();

    public FriendListAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Params must be Integers; index 0 is the local list version, and a null element fails
        // when unboxed to int.
        int version = (java.util.Arrays.copyOf(params, params.length, Integer[].class))[0];
        FriendBean myFriendBean = null;
        HttpNet.HttpResult result = ApiClient.getFriendList(version);
        String json = null;
        if (result.success == true && result.code == 200) {
            json = result.body;
        }
        if (!StringUtils.isNullString(json)) {
            myFriendBean = (FriendBean) JsonTextHelper.parseCached(json, FriendBean.class);
            if (myFriendBean != null && myFriendBean.getData() != null) {
                // The table is rebuilt when the versions differ or the list is non-empty. Sending
                // 5 and receiving version 5 with an empty list keeps the table. Receiving version
                // 6 with an empty list sets the count to "0" and empties it.
                if (version != myFriendBean.getVersion() || myFriendBean.getData().size() > 0) {
                    int friendPage = myFriendBean.getData().size();
                    ApplicationBase.getUserInfo().setFriend_num(String.valueOf(friendPage));
                    List<UserBaseInfo> list = myFriendBean.getData();
                    // Clearing first means friends missing from the response are dropped.
                    // syncSelfFriend runs after the clear, before the new rows are saved.
                    FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).clearAllFriendNew();
                    CommonUtils.syncSelfFriend();
                    for (int i = 0; i < list.size(); i++) {
                        UserBaseInfo userBaseInfo = list.get(i);
                        infoCache.saveUserBaseInfo(userBaseInfo);
                        // The display name saved is the remark when non-empty, otherwise the
                        // nickname.
                        CommonUtils.saveFriendRecord(userBaseInfo.getUserid(), !TextUtils.isEmpty(userBaseInfo.getRemark()) ? userBaseInfo.getRemark() : userBaseInfo.getNickname());
                    }
                    // 获取新的好友列表
                    ArrayList<UserBaseInfo> newFriendsList = FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getAllFriendNew();
                    // The stored rows replace the response list only when the table read back
                    // non-empty; otherwise the response list is returned.
                    if (newFriendsList != null && newFriendsList.size() > 0) {
                        myFriendBean.setData(newFriendsList);
                    }
                }
            }
        }
        return myFriendBean;
    }

    @Override
    protected void onCancelled() {

    }
}

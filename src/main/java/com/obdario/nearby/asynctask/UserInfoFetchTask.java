/*
 * Fetches a user's profile by id and converts the JSON body into a UserInfo with
 * CommonFunction.fromJson. It returns null when the request fails, the status is not 200 or the
 * body is empty. It writes nothing to local caches, and the result is left to the StrongAsyncTask
 * base, which holds the callback.
 */
package com.obdario.nearby.asynctask;

import com.google.gson.Gson;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;

import shared.helper.common.util.CommonFunction;

public class UserInfoFetchTask extends StrongAsyncTask {
    public UserInfoFetchTask(TaskCallback listener) {
        super(listener);
        new Gson();
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Only the first parameter, the user id, is read.
        String userid = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
        UserInfo userInfo = null;
        String resultstr = null;
        HttpNet.HttpResult result = ApiClient.getUserProfile(userid);
        if (result.success && result.code == 200) {
            resultstr = result.body;
        }

        if (!StringUtils.isNullString(resultstr)) {
            userInfo = (UserInfo) CommonFunction.fromJson(resultstr, UserInfo.class);
        }
        return userInfo;
    }
}

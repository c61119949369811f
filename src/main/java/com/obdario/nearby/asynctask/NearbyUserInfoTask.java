package com.obdario.nearby.asynctask;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import shared.helper.common.util.CommonFunction;

/**
 * 获取用户资料 (load a user's profile with the viewer's position). params are the user id, the
 * latitude and the longitude. The listener gets, under the request code, "userInfo" (null when
 * the request or the parse fails).
 */
public class NearbyUserInfoTask extends AsyncTask<String, Void, UserInfo> {

    private final WeakReference<DataCallback> listenerRef;
    private final int what;

    public NearbyUserInfoTask(DataCallback listener, int what) {
        this.listenerRef = new WeakReference<DataCallback>(listener);
        this.what = what;
    }

    @Override
    protected UserInfo doInBackground(String... params) throws JSONException {
        String userid = params[0];
        String lat = params.length > 1 ? params[1] : "";
        String lon = params.length > 2 ? params[2] : "";
        HttpNet.HttpResult result = ApiClient.getUserInfo(userid, lat, lon, "");
        if (result == null || !result.success || result.code != 200 || StringUtils.isNullString(result.body)) {
            return null;
        }
        return (UserInfo) CommonFunction.fromJson(result.body, UserInfo.class);
    }

    @Override
    protected void onPostExecute(UserInfo userInfo) {
        DataCallback listener = listenerRef.get();
        if (listener != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userInfo", userInfo);
            listener.onResult(what, map);
        }
    }
}

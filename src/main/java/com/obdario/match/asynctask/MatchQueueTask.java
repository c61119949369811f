/*
 * Loads the current match queue on a background thread, stores the returned fm_channel in
 * AppPrefs, and builds a list of UserInfo holding only user id and avatar. The list, which may be
 * empty, is put in a map under the key users. It is passed to the callback with code 1, but only
 * when that callback is a BoyStartMatchActivity.
 */
package com.obdario.match.asynctask;

import android.os.AsyncTask;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.control.tools.AppLogs;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.match.activity.BoyStartMatchActivity;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchQueueTask extends AsyncTask {
    private DataCallback callback;
    public MatchQueueTask(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        List<UserInfo> users = new ArrayList<>();
        HttpNet.HttpResult of = ApiClient.getMatchQueue();
        if (of.success && of.code == 200){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(of.body);
                // Only errno 0 counts as success. Any other value skips parsing and returns the
                // empty list.
                int errno = (int)jsonObject.get("errno");
                if (errno == 0)
                {
                    JSONObject params1 = jsonObject.getJSONObject("params");
                    String fm_channel = params1.getString("fm_channel");
                    // Saved before the queue is read, so a reply with no queue array still updates
                    // fm_channel while returning an empty list.
                    AppPrefs.putString("fm_channel",fm_channel);
                    JSONArray queue = jsonObject.getJSONArray("queue");
                    for(int i = 0 ;i !=queue.length();i++){
                        JSONObject jsonObject1 = (JSONObject) queue.get(i);
                        String userId = jsonObject1.getString("userid");
                        String avatar = jsonObject1.getString("avatar");
                        UserInfo model = new UserInfo();
                        model.setAvatar(avatar);
                        model.setUserid(userId);
                        users.add(model);
                    }
                }
            } catch (JSONException e) {
              // Users are added as they are parsed, so a missing key mid-loop stops parsing but
              // keeps the earlier users. If the third entry lacks userid, the first two are
              // returned.
              AppLogs.logException(e);
            }
        }
        return users;
    }
    @Override
    protected void onPostExecute(Object o) {
        List<UserInfo> users = (List<UserInfo>) o;
        if (callback != null){
            HashMap<String, Object> params = new HashMap<>();
            params.put("users",users);
            if(callback instanceof BoyStartMatchActivity){
                callback.onResult(1,params);
            }
        }
    }
}

/*
 * Background follow or unfollow request. doInBackground picks ApiClient.cancelFocus for code 102
 * and ApiClient.followUser otherwise, then parses the JSON reply into a map. onPostExecute hands
 * that map to the listener under the same code, if the listener still exists.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.core.listener.AccostEventListener;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 关注 / 取消关注 (follow or unfollow a user). Request code 102 cancels the follow, any other code
 * follows. params[0] is the user id. The listener gets, under the request code, "suc" (errno 0),
 * "errno" and "result" (the server's message).
 */
public class FollowTask extends AsyncTask<String, Void, Map<String, Object>> {

    public static final int WHAT_CANCEL_FOLLOW = 102;

    /**
     * A weak reference lets the listener be collected while the request runs; the result is then
     * dropped.
     */
    private final WeakReference<AccostEventListener> listenerRef;
    private final int what;

    public FollowTask(AccostEventListener listener, int what) {
        this.listenerRef = new WeakReference<AccostEventListener>(listener);
        this.what = what;
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        // Defaults for a missing id or failed request: "suc" false, "result" empty, and no "errno"
        // key.
        map.put("suc", Boolean.FALSE);
        map.put("result", "");
        String userId = params != null && params.length > 0 ? params[0] : null;
        if (userId == null) {
            return map;
        }
        HttpNet.HttpResult result = what == WHAT_CANCEL_FOLLOW ? ApiClient.cancelFocus(userId) : ApiClient.followUser(userId);
        // Only a successful HTTP 200 with a non-empty body is parsed. Anything else returns the
        // defaults.
        if (result != null && result.success && result.code == 200 && result.body != null && result.body.length() > 0) {
            JSONObject json = new JSONObject(result.body);
            // A reply without "errno" counts as -1, so it is reported as a failure.
            int errno = json.optInt("errno", -1);
            // Stored as a string, while "suc" is a Boolean.
            map.put("errno", String.valueOf(errno));
            map.put("suc", errno == 0);
            map.put("result", json.optString("content", ""));
        }
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        AccostEventListener listener = listenerRef.get();
        // A null result is never delivered, so the listener can expect a map.
        if (listener != null && result != null) {
            listener.onTaskResult(what, result);
        }
    }
}

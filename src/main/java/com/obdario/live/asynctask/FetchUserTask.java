/*
 * Runs the follow request in the background and turns the reply into three strings in a map, which
 * onPostExecute hands to the listener with code 101. The listener is held weakly, so a listener
 * that has been collected by then gets nothing.
 */
package com.obdario.live.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.core.listener.AccostEventListener;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows the user in params[0]. The listener's onTaskResult gets, under code 101, "errno",
 * "isfollowed" and "content" as strings ("-1" for a value that never arrived).
 */
public class FetchUserTask extends AsyncTask<String, Void, Map<String, Object>> {

    public static final int WHAT_FOLLOW = 101;

    private final WeakReference<AccostEventListener> listenerRef;

    public FetchUserTask(AccostEventListener listener) {
        this.listenerRef = new WeakReference<AccostEventListener>(listener);
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) throws JSONException {
        // These defaults stay when the request fails, the body is empty or it has no "errno", so a
        // caller sees errno "-1".
        String errno = "-1";
        String isfollowed = "-1";
        String content = "";
        HttpNet.HttpResult result = ApiClient.followUser(params[0]);
        if (result != null && result.success && result.code == 200 && result.body != null && result.body.length() > 0) {
            // A body that is not a JSON object makes this throw JSONException, which
            // doInBackground declares rather than catches.
            JSONObject json = new JSONObject(result.body);
            if (json.has("errno")) {
                // optInt gives -1 for a missing or non-numeric key; for example the reply
                // {"errno":0} gives errno "0" and isfollowed "-1".
                errno = String.valueOf(json.optInt("errno", -1));
                isfollowed = String.valueOf(json.optInt("isfollowed", -1));
                content = json.optString("content", "");
            }
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("errno", errno);
        map.put("isfollowed", isfollowed);
        map.put("content", content);
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        AccostEventListener listener = listenerRef.get();
        if (listener != null && result != null) {
            listener.onTaskResult(WHAT_FOLLOW, result);
        }
    }
}

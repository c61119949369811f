/*
 * Calls ApiClient.quitAudioMatch on a background thread and reduces the reply to its errno. The
 * errno is -1 when the request fails, the code is not 200 or the body cannot be parsed. A
 * BoySearchingActivity still held by the weak reference receives it under result with code 2. On
 * errno 0 the task also clears BoySearchingActivity.isCallConnected and broadcasts
 * nearbyMatchStatusChange through the application instance.
 */
package com.obdario.match.asynctask;

import android.content.Intent;
import android.os.AsyncTask;

import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.callback.DataCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchingStatusTask extends AsyncTask {
    private WeakReference<DataCallback> activityRef;

    public SearchingStatusTask(DataCallback activity) {
        activityRef = new WeakReference<DataCallback>(activity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // -1 marks a missing or unreadable reply, so the zero check in onPostExecute passes only
        // on a parsed errno of 0.
        int errno = -1;
        HttpNet.HttpResult of = ApiClient.quitAudioMatch();
        if (of.success && of.code == 200) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(of.body);
                errno = (int) jsonObject.get("errno");
            } catch (JSONException e) {
                // unparsable response: errno stays -1
            }
        }
        return errno;
    }

    @Override
    protected void onPostExecute(Object o) {
        Integer errno = (Integer) o;
        if (activityRef != null) {
            DataCallback activity = (DataCallback) activityRef.get();
            if (activity != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("result", errno);
                if (activity instanceof BoySearchingActivity) {
                    activity.onResult(2, params);
                    // This runs after onResult, so the activity sees the errno before the flag is
                    // cleared and the broadcast goes out.
                    if (errno == 0) {
                        BoySearchingActivity.isCallConnected = false;
                        Intent intent = new Intent();
                        intent.setAction(IntentActions.nearbyMatchStatusChange);
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                }
            }
        }
    }
}

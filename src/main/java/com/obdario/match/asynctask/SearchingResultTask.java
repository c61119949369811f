/*
 * Asks the server for the searching result on a background thread and returns the raw body, or an
 * empty string if the request fails or the code is not 200. The string goes to the calling
 * BoySearchingActivity under the key result with code 1.
 */
package com.obdario.match.asynctask;

import android.os.AsyncTask;

import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.callback.DataCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.text.CommonUtils;

public class SearchingResultTask extends AsyncTask {
    /**
     * Held weakly so that a pending task does not keep the activity reachable. If the activity has
     * been collected, the result is dropped.
     */
    private WeakReference<DataCallback> activityRef;
    public static long lastTime = 0;

    public SearchingResultTask(DataCallback activity) {
        activityRef = new WeakReference<DataCallback>(activity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String type = (String) ((Object[]) params)[0];
        String secret_key = (String) ((Object[]) params)[1];
        HttpNet.HttpResult of = ApiClient.getSearchingResult();
        if (of.success.booleanValue() && of.code == 200) {
            return of.body;
        }
        return "";
    }

    @Override
    protected void onPostExecute(Object o) {
        String result = (String) o;
        if (activityRef != null) {
            DataCallback activity = (DataCallback) activityRef.get();
            if (activity != null) {
                HashMap params = CommonUtils.hashOf("result", result);
                if (activity instanceof BoySearchingActivity) {
                    activity.onResult(1, params);
                }
            }
        }
    }

}

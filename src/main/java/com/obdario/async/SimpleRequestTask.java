/*
 * Fetches text once in the background and passes the body, or "" on failure, to the callback with
 * result code 1. It extends the app's own AsyncTask class, whose doInBackground may throw
 * JSONException.
 */
package com.obdario.async;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import app.text.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;

public class SimpleRequestTask extends AsyncTask<String, String, String> {

    private DataCallback callback = null;

    public SimpleRequestTask(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) throws JSONException {
        // The task's input strings are never read.
        String response = null;
        String str = "";
        HttpNet.HttpResult result = ApiClient.fetchText(str);
        boolean success = result.success;
        if (!success || result.code != 200) {
            response = null;
        } else {
            response = result.body;
        }

        if (StringUtils.isNullString(response)) {
            response = "";
        }
        return response;
    }

    @Override
    protected void onPostExecute(String str) {
        HashMap resultMap = CommonUtils.hashOf("resultStr", str);
        // Code 1 sets this result apart from the tasks that report with code 0.
        if (callback != null)
            callback.onResult(1, resultMap);
    }
}

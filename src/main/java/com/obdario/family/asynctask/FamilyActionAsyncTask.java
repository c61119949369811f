/*
 * Sends a family action request built from four string arguments in the background and hands the
 * response text to a DataCallback under code 100. doInBackground turns a failed request, a non-200
 * status or an empty body into an empty string, so onPostExecute can cast the result to String.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.DataCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import app.text.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;

public class FamilyActionAsyncTask extends AsyncTask {
    private DataCallback listener = null;

    public FamilyActionAsyncTask(DataCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) throws JSONException {
        // The copy throws ArrayStoreException if any argument is not a String, and fewer than four
        // arguments throw ArrayIndexOutOfBoundsException on the next call.
        String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
        String body = null;
        HttpNet.HttpResult httpResult = ApiClient.familyAction(args[0], args[1], args[2], args[3]);
        if (httpResult.success && httpResult.code == 200) {
            body = httpResult.body;
        }

        return StringUtils.isNullString(body) ? "" : body;
    }

    @Override
    protected void onPostExecute(Object result) {
        HashMap map = CommonUtils.hashOf("resultStr", (String) result);
        if (this.listener != null) {
            this.listener.onResult(100, map);
        }

    }
}

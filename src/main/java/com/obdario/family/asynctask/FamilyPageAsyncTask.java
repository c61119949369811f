/*
 * Requests a family page from four string arguments, with the second and third parsed as integers,
 * and reports the response text to a DataCallback under code 101. A failed request, a non-200
 * status or an empty body becomes an empty string.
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

public class FamilyPageAsyncTask extends AsyncTask {
    private DataCallback listener = null;

    public FamilyPageAsyncTask(DataCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) throws JSONException {
        String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
        String body = null;
        // The second and third arguments must be decimal integer text, e.g. "1" and "20" become 1
        // and 20. Anything else throws NumberFormatException before a request is sent.
        HttpNet.HttpResult httpResult = ApiClient.getFamilyPage(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), args[3]);
        if (httpResult.success && httpResult.code == 200) {
            body = httpResult.body;
        }

        return StringUtils.isNullString(body) ? "" : body;
    }

    @Override
    protected void onPostExecute(Object result) {
        HashMap map = CommonUtils.hashOf("resultStr", (String) result);
        if (this.listener != null) {
            this.listener.onResult(101, map);
        }

    }
}

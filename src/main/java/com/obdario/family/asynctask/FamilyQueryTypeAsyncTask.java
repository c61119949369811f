/*
 * Queries family types with an offset and a page size and reports the response text to a
 * DataCallback under code 100. A failed request, a non-200 status or an empty body arrives as an
 * empty string.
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

public class FamilyQueryTypeAsyncTask extends AsyncTask {
    private DataCallback listener = null;

    public FamilyQueryTypeAsyncTask(DataCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) throws JSONException {
        // Needs at least two Integer values (offset, page size); the callers pass them one by
        // one, so the array arrives as an Object[].
        Integer[] values = java.util.Arrays.copyOf(params, params.length, Integer[].class);
        String body = null;
        HttpNet.HttpResult httpResult = ApiClient.getFamilyType(values[0], values[1]);
        if (httpResult.success && httpResult.code == 200) {
            body = httpResult.body;
        }

        return StringUtils.isNullString(body) ? "" : body;
    }

    @Override
    protected void onPostExecute(Object result) {
        HashMap map = CommonUtils.hashOf("resultStr", (String) result);
        if (this.listener != null) {
            // Code 100 is shared with the action and list fetch tasks, so a listener used by
            // several of them cannot tell the responses apart by code.
            this.listener.onResult(100, map);
        }

    }
}

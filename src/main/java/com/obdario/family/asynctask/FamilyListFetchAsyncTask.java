/*
 * Fetches the family list with no arguments and reports the response text to a DataCallback under
 * code 100. An empty string stands for a failed request, a non-200 status or an empty body.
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

public class FamilyListFetchAsyncTask extends AsyncTask {
    private DataCallback listener = null;

    public FamilyListFetchAsyncTask(DataCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) throws JSONException {
        Object body = null;
        HttpNet.HttpResult httpResult = ApiClient.getFamilyList();
        if (httpResult.success && httpResult.code == 200) {
            body = httpResult.body;
        }

        // body holds either null or the response String, so this cast cannot fail.
        return StringUtils.isNullString((String)body) ? "" : body;
    }

    @Override
    protected void onPostExecute(Object result) {
        HashMap map = CommonUtils.hashOf("resultStr", (String) result);
        if (this.listener != null) {
            this.listener.onResult(100, map);
        }

    }
}

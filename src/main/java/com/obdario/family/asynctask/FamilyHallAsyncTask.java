/*
 * Loads one page of family hall data for the search key and paging values fixed at construction,
 * and reports the body to a DataCallback under code 101. The static ChatMessageJson.familyFlag is
 * read when the task runs, not when it is built, so changing it before execution changes which
 * list is requested. A failed request, a non-200 status or an empty body becomes an empty string.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.DataCallback;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import app.text.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;

public class FamilyHallAsyncTask extends AsyncTask {
    private DataCallback listener = null;
    private String key;
    private int pageIndex;
    private int pageSize;

    public FamilyHallAsyncTask(String key, int pageIndex, int pageSize, DataCallback listener) {
        this.listener = listener;
        this.key = key;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) throws JSONException {
        // Only the constructor fields go into the request. Any argument that is not an Integer
        // still makes this copy throw ArrayStoreException.
        params = java.util.Arrays.copyOf(params, params.length, Integer[].class);
        String type = "";
        // flag 0 requests the user's own family, anything else the hall
        if (ChatMessageJson.familyFlag == 0) {
            type = "myfamily";
        } else {
            type = "hall";
        }

        String body = null;
        HttpNet.HttpResult httpResult = ApiClient.getFamilyHall(this.key, type, this.pageIndex, this.pageSize);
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

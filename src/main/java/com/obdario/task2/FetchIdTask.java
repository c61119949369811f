/*
 * Calls ApiClient.fetchId, which takes no arguments, and forwards the response body to a
 * DataCallback under "resultStr", or an empty string when the request fails or the status is not
 * 200. The code is set by the constructor, and a negative code means the result is dropped without
 * any callback.
 */
package com.obdario.task2;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import app.text.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;

public class FetchIdTask extends AsyncTask {
    private DataCallback listener = null;
    private int callbackType = -1;

    @Override
    protected void onCancel() {
    }

    public FetchIdTask(DataCallback dataCallback, int i) {
        this.listener = dataCallback;
        this.callbackType = i;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        // The argument array is not read.
        HttpNet.HttpResult result = ApiClient.fetchId();
        String str = "";
        if (result.success && result.code == 200) {
            str = result.body;
        }
        return StringUtils.isNullString(str) ? "" : str;
    }

    @Override
    protected void onResult(Object obj) {
        HashMap hashOf = CommonUtils.hashOf("resultStr", (String) obj);
        DataCallback dataCallback = this.listener;
        if (dataCallback != null) {
            int i = this.callbackType;
            // Example: code 0 is delivered, while code -1 is silently dropped.
            if (i > -1) {
                dataCallback.onResult(i, hashOf);
            }
        }
    }
}

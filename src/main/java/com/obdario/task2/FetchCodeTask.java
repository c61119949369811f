/*
 * Calls ApiClient.fetchCode, which takes no arguments, and forwards the response body to a
 * DataCallback under "resultStr", or an empty string on failure. The callback code is fixed at
 * construction, and a negative code suppresses the callback.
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

public class FetchCodeTask extends AsyncTask {
    private DataCallback listener = null;
    private int callbackType = -1;

    @Override
    protected void onCancel() {
    }

    public FetchCodeTask(DataCallback dataCallback, int i) {
        this.listener = dataCallback;
        this.callbackType = i;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        // The cast still requires a String array, even though none of its elements are read.
        String[] strArr = (String[]) objArr;
        HttpNet.HttpResult result = ApiClient.fetchCode();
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
            // Example: a task built with code -1 drops its result, while one built with code 0
            // delivers it.
            if (i > -1) {
                dataCallback.onResult(i, hashOf);
            }
        }
    }
}

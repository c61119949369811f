/*
 * Calls ApiClient.fetchStatus with one string argument and passes the body to a DataCallback. A
 * failed request or a non-200 status gives an empty string instead. The callback code is always
 * 100, and no constructor option changes it.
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

public class FetchStatusTask extends AsyncTask {
    private DataCallback listener = null;

    @Override
    protected void onCancel() {
    }

    public FetchStatusTask(DataCallback dataCallback) {
        this.listener = dataCallback;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        // Only the first string is used.
        String[] strArr = (String[]) objArr;
        HttpNet.HttpResult result = ApiClient.fetchStatus(strArr[0]);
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
            dataCallback.onResult(100, hashOf);
        }
    }
}

/*
 * Calls ApiClient.fetchDefault and delivers the body to a DataCallback, or an empty string when
 * the request fails or the status is not 200. With the one-argument constructor the code stays -1,
 * and onResult falls back to code 103. The two-argument constructor supplies the code, and a
 * negative value there also falls back to 103.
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

public class FetchDefaultTask extends AsyncTask {
    private DataCallback listener = null;
    /**
     * -1 marks that no code was chosen; onResult reads it to pick 103 instead.
     */
    private int callbackType = -1;

    @Override
    protected void onCancel() {
    }

    public FetchDefaultTask(DataCallback dataCallback) {
        this.listener = dataCallback;
    }

    public FetchDefaultTask(DataCallback dataCallback, int i) {
        this.listener = dataCallback;
        this.callbackType = i;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        // The argument array is not read here.
        HttpNet.HttpResult result = ApiClient.fetchDefault();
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
            if (i > -1) {
                dataCallback.onResult(i, hashOf);
            } else {
                // Example: new FetchDefaultTask(cb) reports under 103, while new
                // FetchDefaultTask(cb, 7) reports under 7.
                dataCallback.onResult(103, hashOf);
            }
        }
    }
}

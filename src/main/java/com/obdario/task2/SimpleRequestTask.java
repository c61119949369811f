/*
 * Sends a two-parameter request and passes the body to the callback as resultStr under code 102. A
 * failed, non-200 or blank response is reported as an empty string, so the callback never sees
 * null.
 */
package com.obdario.task2;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.Map;

import org.json.JSONException;

import app.text.builder.util.CommonUtils;

public class SimpleRequestTask extends AsyncTask<String, Void, Object> {
    private DataCallback callback = null;

    public SimpleRequestTask(DataCallback callback) {
        this.callback = callback;

    }

    @Override
    protected Object doInBackground(String... param) throws JSONException {
        // Reads param[0] and param[1]; executing with fewer values throws
        // ArrayIndexOutOfBoundsException.
        HttpNet.HttpResult httpResult = ApiClient.simpleRequest(param[0], param[1]);
        String imsg = null;
        if (httpResult.success && httpResult.code == 200) {
            imsg = httpResult.body;
        }
        if(StringUtils.isNullString(imsg)){
            imsg = "";
        }
        return imsg;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Object result) {
        Map<String, Object> params = CommonUtils.hashOf("resultStr", (String)result);
        if (callback != null) {
            callback.onResult(102, params);
        }
    }

}

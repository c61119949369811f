/*
 * Sends params[0] and params[1] to ApiClient.getTwoParamString. The listener gets the body of a
 * successful 200 reply, or "" otherwise, under "resultStr" with the caller's callback id.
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

public class GetTwoParamStringTask extends AsyncTask {
    private DataCallback listener = null;
    private int         callbackId = 0;


    public GetTwoParamStringTask(DataCallback listener, int id) {
        this.listener = listener;
        callbackId = id;

    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        String json = null;
        // At least two strings are required: a one-element array throws
        // ArrayIndexOutOfBoundsException on data[1], because missing values are not padded here.
        String[] data = (String[]) params;
        HttpNet.HttpResult result = ApiClient.getTwoParamString(data[0], data[1]);
        if (result.success && result.code == 200) {
            json = result.body;
        }
        return StringUtils.isNullString(json) ? "" : json;
    }

    @Override
    protected void onResult(Object result) {
        HashMap map = CommonUtils.hashOf("resultStr", (String) result);

        if (listener != null) {
            listener.onResult(callbackId, map);
        }
    }

    @Override
    protected void onCancel() {

    }
}

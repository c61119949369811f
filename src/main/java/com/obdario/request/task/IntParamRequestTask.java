/*
 * Sends a request through ApiClient.requestWithIntParams built from four string parameters. The
 * response body is delivered to a DataCallback under result type 2000 and key "resultStr". A
 * failure, a non-200 code or an empty body gives "".
 */
package com.obdario.request.task;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;

public class IntParamRequestTask extends AsyncTask {
    /**
     * Weak reference, so a collected callback simply receives nothing.
     */
    private WeakReference<DataCallback> callbackRef;

    public IntParamRequestTask(DataCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Needs four strings: the first, third and fourth are parsed as ints and the second is
        // passed as is. For example, {"1","abc","0","20"} calls requestWithIntParams(1, "abc", 0,
        // 20). A non-numeric entry throws NumberFormatException, and fewer than four strings
        // throws ArrayIndexOutOfBoundsException.
        String[] strings = java.util.Arrays.copyOf(params, params.length, String[].class);
        HttpNet.HttpResult httpResult = ApiClient.requestWithIntParams(Integer.parseInt(strings[0]), strings[1], Integer.parseInt(strings[2]), Integer.parseInt(strings[3]));
        String result = null;
        if (httpResult.success && httpResult.code == 200) {
            result = httpResult.body;
        }
        if (StringUtils.isNullString(result)) {
            result = "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("resultStr", (String) result);
        if (callbackRef != null) {
            DataCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onResult(2000, map);
            }
        }
    }

}

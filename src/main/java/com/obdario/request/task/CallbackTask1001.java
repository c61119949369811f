/*
 * Same flow as the code-1000 task, but it calls ApiClient.requestForCode1001 and reports result
 * type 1001. A failed request, a non-200 code or an empty body reaches the callback as "" under
 * "resultStr". request gives callers a typed way to start it.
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

public class CallbackTask1001 extends AsyncTask {
    /**
     * Weak reference: once the callback is collected, onPostExecute silently skips delivery.
     */
    private WeakReference<DataCallback> callbackRef;

    public CallbackTask1001(DataCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] strings = java.util.Arrays.copyOf(params, params.length, String[].class);
        HttpNet.HttpResult httpResult = ApiClient.requestForCode1001(strings[0]);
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
                callback.onResult(1001, map);
            }
        }
    }


    /**
     * Starts the task (same as startTask).
     */
    public void request(String[] params) {
        // The cast hands the array itself over as the varargs list, so each string becomes its own
        // parameter and the whole array does not travel as a single one.
        startTask((Object[]) params);
    }
}

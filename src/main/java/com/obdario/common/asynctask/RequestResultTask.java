/*
 * Fetches a raw result string for a resource and user id and delivers it to a DataCallback under
 * the key resultStr, with an event code chosen by the caller. The callback is held weakly. If it
 * has been garbage collected before the task finishes, no call is made.
 */
package com.obdario.common.asynctask;

import com.obdario.callback.DataCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;

public class RequestResultTask extends AsyncTask {
    private WeakReference<DataCallback> listenerRef;

    private int type;

    public RequestResultTask(DataCallback listener, int type) {
        listenerRef = new WeakReference<>(listener);
        this.type = type;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {

        // Params must be at least two Strings: resource, then userid.
        String resource = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
        String userid = (java.util.Arrays.copyOf(params, params.length, String[].class))[1];

        String result = null;

        HttpNet.HttpResult httpResult = ApiClient.requestResult(resource, userid);
        if (httpResult.success) {
            int code = httpResult.code;
            String body = httpResult.body;
            if (code == 200) {
                result = body;
            }
        }
        // A failed request, a non-200 code or an empty body becomes an empty string, so the
        // listener always gets a non-null resultStr.
        if (StringUtils.isNullString(result)) {
            result = "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("resultStr", (String) result);
        if (listenerRef != null) {
            DataCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onResult(type, params);
            }
        }
    }
}

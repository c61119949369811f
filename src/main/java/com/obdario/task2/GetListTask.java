/*
 * Fetches a list from the URL in params[0] through ApiClient.getList. It delivers the body to the
 * listener as "resultStr" under the fixed callback id 110, or an empty string when the request
 * failed, returned a non-200 code or came back empty.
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

public class GetListTask extends AsyncTask {
    private DataCallback listener = null;

    public GetListTask(DataCallback listener) {
        this.listener = listener;

    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        String json = null;
        String url = ((String[]) params)[0];
        HttpNet.HttpResult result = ApiClient.getList(url);
        if (result.success && result.code == 200) {
            json = result.body;
        }
        return StringUtils.isNullString(json) ? "" : json;
    }

    @Override
    protected void onResult(Object result) {
        HashMap map = CommonUtils.hashOf("resultStr", (String) result);

        if (listener != null) {
            // The id is fixed, so a listener fed by several tasks can tell this reply apart only
            // by 110.
            listener.onResult(110, map);
        }
    }

}

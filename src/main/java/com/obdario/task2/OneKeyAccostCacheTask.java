/*
 * Fetches the one-key-accost parameters from ApiClient and, on a successful 200 reply, stores the
 * raw body in AppPrefs under "oneKeyAccostParameters". There is no listener and the return value
 * is "" whatever happens, so the cached entry is the only output.
 */
package com.obdario.task2;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class OneKeyAccostCacheTask extends AsyncTask
{
    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        String[] data = (String[]) params;
        HttpNet.HttpResult result = ApiClient.getOneKeyAccostParameters();
        if (result.success && result.code == 200) {
            // cache the response for later use
            AppPrefs.putString("oneKeyAccostParameters", result.body);
        }
        return "";
    }

    @Override
    protected void onCancel() {
    }
}

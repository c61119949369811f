/*
 * Downloads the view configuration and stores the raw body in the qinmiduViewConfig preference. It
 * never returns a value and has no onPostExecute.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

public class ViewConfigTask  extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... p) {
        String configJson;
        HttpNet.HttpResult result = ApiClient.getViewConfig();
        if (result.success && result.code == 200) {
            configJson = result.body;

            // Runs only on a successful request. A failure keeps the previously stored
            // configuration.
            AppPrefs.putString("qinmiduViewConfig",configJson);
        }
        return null;
    }

}

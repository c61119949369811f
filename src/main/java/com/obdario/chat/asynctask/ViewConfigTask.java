package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.google.android.gms.common.internal.c_2;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

public class ViewConfigTask  extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... p) {
        String configJson;
        HttpNet.HttpResult result = ApiClient.getViewConfig();
        if (result.success && result.code == 200) {
            configJson = result.body;

            c_2.putString("qinmiduViewConfig",configJson);
        }
        return null;
    }

}

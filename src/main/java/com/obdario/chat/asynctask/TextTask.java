/*
 * Fetches text using p[0] and p[1] through ApiClient.getText. It passes the raw body to a
 * DataCallback under code 11, with the key "result".
 */
package com.obdario.chat.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.DataCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import app.text.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;

public class TextTask extends AsyncTask<String, String, String> {

    private WeakReference<DataCallback> listenerRef;

    public TextTask(DataCallback listener) {
        listenerRef = new WeakReference<>(listener);
    }
    @Override
    protected String doInBackground(String... p) throws JSONException {
            // Starts as "", so a failed request or a null body reaches the listener as an empty
            // string.
            String text = "";
            HttpNet.HttpResult result = ApiClient.getText(p[0], p[1]);
            if (result.success && result.code == 200) {
                String body = result.body;
                if (body != null) {
                    text = body;
                }
            }
            return text;
    }

    @Override
    protected void onPostExecute(String result) {
        HashMap<String, Object> data = CommonUtils.hashOf("result",result);
        if (listenerRef != null) {
            DataCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onResult(11, data);
            }
        }

    }
}

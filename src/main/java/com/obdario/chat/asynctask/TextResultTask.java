/*
 * Fetches text using p[0] and p[1] and passes the raw body to a DataCallback under code 10, with
 * the key "result".
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.callback.DataCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import app.text.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TextResultTask extends AsyncTask<String, String, String> {

    private WeakReference<DataCallback> listenerRef;

    public TextResultTask(DataCallback listener) {
        listenerRef = new WeakReference<>(listener);
    }
    @Override
    protected String doInBackground(String... p) {
            // Starts as "", so the listener receives an empty string on failure, never null.
            String text = "";
            HttpNet.HttpResult result = ApiClient.getTextResult(p[0], p[1]);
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
        super.onPostExecute(result);
        HashMap<String, Object> data = CommonUtils.hashOf("result", result);
        if (listenerRef != null) {
            DataCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onResult(10, data);
            }
        }

    }
}

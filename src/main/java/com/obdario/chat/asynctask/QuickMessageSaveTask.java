/*
 * Submits a quick message (URL, title, content) in the background and tells a weakly held callback
 * whether the server accepted it. doInBackground returns true only for an HTTP 200 with a
 * non-empty body whose JSON has errno 0; every other outcome, a parse failure included, yields
 * false. onPostExecute puts that flag under "result" and sends it with code 1 to a
 * SetNewQuickMessageActivity or with code 2 to a QuickMessageListActivity.
 */
package com.obdario.chat.asynctask;

import com.obdario.chat.activity.QuickMessageListActivity;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;
import com.obdario.view.activity.SetNewQuickMessageActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.CommonUtils;

public class QuickMessageSaveTask extends AsyncTask {
    /**
     * Held weakly so a pending task does not keep the screen alive; once the referent is
     * collected, onPostExecute reports nothing.
     */
    private WeakReference<DataCallback> listenerRef;

    public QuickMessageSaveTask(DataCallback listener) {
        this.listenerRef = new WeakReference<>(listener);
    }
    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        // Expects at least three String arguments, in the order URL, title, content.
        String[] strings = java.util.Arrays.copyOf(objects, objects.length, String[].class);
        String url = strings[0];
        String title = strings[1];
        String content = strings[2];
        HttpNet.HttpResult httpResult = ApiClient.submitQuickMessage(url, title, content);
        boolean result = false;
        if (httpResult.success && httpResult.code == 200) {
            if (!StringUtils.isEmpty(httpResult.body)) {
                String response = httpResult.body;
                try {
                    JSONObject obj = com.google.android.gms.common.internal.AppPrefs.parseJsonObject(response, false);
                    // A missing errno counts as failure, which is why has() is checked before
                    // getInt.
                    if (obj != null && obj.has("errno") && obj.getInt("errno") == 0) {
                        result = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        HashMap map = CommonUtils.mapOfBoolean("result", (Boolean) o);
        if (listenerRef != null) {
            DataCallback listener = listenerRef.get();
            if (listener != null) {
                if (listener instanceof SetNewQuickMessageActivity) {
                    listener.onResult(1, map);
                }
            }
        }
        if (listenerRef != null) {
            DataCallback listener = listenerRef.get();
            if (listener != null) {
                if (listener instanceof QuickMessageListActivity) {
                    listener.onResult(2, map);
                }
            }
        }
    }
}

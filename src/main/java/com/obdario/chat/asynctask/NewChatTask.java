/*
 * Runs a new-chat request on a background thread and reports the server's errno to a callback on
 * the main thread. doInBackground takes the URL as its first argument, calls
 * ApiClient.requestNewChat and parses the body. onPostExecute wraps the number in a map under
 * "result" and passes it on with code 9, but only when the listener is a NewChatActivity.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewChatTask extends AsyncTask {
    private DataCallback listener;
    public NewChatTask(DataCallback listener) {
        this.listener = listener;
    }
    @Override
    protected Object doInBackground(Object[] objects) {
        // Every argument must be a String, or copyOf throws ArrayStoreException; only the first
        // one, the URL, is used.
        String[] strings = java.util.Arrays.copyOf(objects, objects.length, String[].class);
        String url = strings[0];
        HttpNet.HttpResult httpResult = ApiClient.requestNewChat(url);
        // Stays -1 when the request fails, the status is not 200, or the body is not valid JSON.
        int errno = -1;
        if (httpResult.success && httpResult.code == 200) {
            try {
                JSONObject obj = new JSONObject(httpResult.body);
                errno = (int) obj.get("errno");
            } catch (JSONException e) {
            }
        }
        return errno;
    }

    @Override
    protected void onPostExecute(Object o) {
        Integer result = (Integer) o;
       if (listener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("result", result);
            if (listener instanceof NewChatActivity) {
                listener.onResult(9, map);
            }
        }
    }
}

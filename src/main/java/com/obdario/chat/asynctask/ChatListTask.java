/*
 * Loads a chat list with three request arguments and parses it with JsonParser. It returns the
 * list to a DataCallback in a map under "result", using the code given to the constructor.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatListTask extends AsyncTask<String, String, List> {
    private WeakReference<DataCallback> listenerRef;
    /**
     * The constructor always overwrites this, so the listener receives whatever code the caller
     * passed in.
     */
    private int type = 12;
    public ChatListTask(DataCallback listener,int type) {
        listenerRef = new WeakReference<>(listener);
        this.type= type;
    }

    @Override
    protected List doInBackground(String... p) {
        // Starts as an empty list, so a failed request delivers an empty list rather than null.
        List result = new ArrayList<>();
        HttpNet.HttpResult httpResult = ApiClient.getChatList(p[0], p[1], p[2]);
        if (httpResult.success && httpResult.code == 200) {
                JsonParser jsonParser = new JsonParser();
                result = jsonParser.parseChatList(httpResult.body);
        }
        return result;
    }

    @Override
    protected void onPostExecute(List result) {
        Map<String, Object> data = new HashMap<>();
        data.put("result", result);
        if (listenerRef != null) {
            DataCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onResult(type, data);
            }
        }
    }
}

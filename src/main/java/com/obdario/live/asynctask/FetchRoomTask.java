package com.obdario.live.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.core.listener.AccostEventListener;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Fetches a user's card in a room (params: user id, room id). The body, or "" on failure, goes to
 * the listener's onTaskResult under "resultStr" with the request code; "type" names where the card
 * is shown (e.g. "room") and goes along under "type".
 */
public class FetchRoomTask extends AsyncTask<String, Void, Map<String, Object>> {

    private final WeakReference<AccostEventListener> listenerRef;
    private final int what;
    private final String type;

    public FetchRoomTask(AccostEventListener listener, int what, String type) {
        this.listenerRef = new WeakReference<AccostEventListener>(listener);
        this.what = what;
        this.type = type;
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) throws JSONException {
        HttpNet.HttpResult result = ApiClient.loadTwoParam(params[0], params[1]);
        String body = null;
        if (result != null && result.success && result.code == 200) {
            body = result.body;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", StringUtils.isNullString(body) ? "" : body);
        map.put("type", type);
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        AccostEventListener listener = listenerRef.get();
        if (listener != null && result != null) {
            listener.onTaskResult(what, result);
        }
    }
}

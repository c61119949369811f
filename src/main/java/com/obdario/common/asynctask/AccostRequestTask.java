package com.obdario.common.asynctask;

import com.google.gson.Gson;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.live.entity.AccostInfo;
import com.obdario.task.callback.AccostEventListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends an accost (greeting) to a user and hands the server's accost info to the listener as
 * handleAccostEvent(0, {"accostInfo": info}); the info is null when the request failed.
 * Params: userId, online, v, source (as AccostInfoTask).
 */
public class AccostRequestTask extends com.rensavio.obdario.commonlibrary.asynctask.AsyncTask<String, Void, AccostInfo> {

    private final WeakReference<AccostEventListener> listenerRef;

    public AccostRequestTask(AccostEventListener listener) {
        this.listenerRef = new WeakReference<AccostEventListener>(listener);
    }

    @Override
    protected AccostInfo doInBackground(String... params) throws Exception {
        HttpNet.HttpResult result = ApiClient.requestAccost(params[0], params[1], params[2], params[3]);
        if (result == null || !result.success || result.code != 200 || result.body == null || result.body.length() == 0) {
            return null;
        }
        JSONObject json = new JSONObject(result.body);
        if (json.optInt("errno", -1) != 0 || !json.has("data")) {
            return null;
        }
        return new Gson().fromJson(json.getString("data"), AccostInfo.class);
    }

    @Override
    protected void onPostExecute(AccostInfo accostInfo) {
        AccostEventListener listener = listenerRef.get();
        if (listener == null) {
            return;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("accostInfo", accostInfo);
        listener.handleAccostEvent(0, data);
    }
}

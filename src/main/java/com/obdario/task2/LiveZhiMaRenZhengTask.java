/*
 * Submits five required strings plus an optional sixth to ApiClient.zhiMaRenZheng. It passes the
 * body, or "" when the request failed, to the listener under "resultStr" with the caller's id, and
 * logs the same text through AppLogs.log.
 */
package com.obdario.task2;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LiveZhiMaRenZhengTask extends AsyncTask {
    private DataCallback listener = null;
    private int callbackId = 0;


    public LiveZhiMaRenZhengTask( DataCallback listener, int callbackId ) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        String json = null;
        String[] data = (String[]) params;
        // params must hold at least five strings; a missing sixth is sent as "", so
        // {"a","b","c","d","e"} ends in zhiMaRenZheng("a","b","c","d","e","").
        HttpNet.HttpResult result = ApiClient.zhiMaRenZheng( data[0], data[1], data[2], data[3], data[4], params.length > 5 ? data[5] : "");
        if (result.success && result.code == 200) {
            json = result.body;
        }

        return StringUtils.isNullString(json) ? "" : json;
    }

    @Override
    protected void onResult(Object result) {
        String json = (String) result;
        AppLogs.log( 5, "LiveZhiMaRenZhengAsynctask", "result:" + json );
        // A plain HashMap is built here instead of CommonUtils.hashOf, with the same single
        // "resultStr" key.
        Map<String, Object> map = new HashMap<>();
        map.put( "resultStr", json );

        if (listener != null) {
            listener.onResult( callbackId, map );
        }
    }
}

/*
 * Fetches red-packet data for params[0] through ApiClient.getRedPacket and parses a non-empty 200
 * body into a GetRedPacketBean with the inherited gson. No onResult is defined here, so what
 * reaches the AsyncTaskCallback is up to CallbackTask.
 */
package com.obdario.task2;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.live.entity.GetRedPacketBean;

import org.json.JSONException;

public class GetRedPacketTask extends CallbackTask {
    public GetRedPacketTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        String json = null;
        String[] data = (String[]) params;
        HttpNet.HttpResult result = ApiClient.getRedPacket(data[0]);

        if (result.success && result.code == 200) {
            json = result.body;
        }

        if (!StringUtils.isNullString(json)) {
            return gson.fromJson(json, GetRedPacketBean.class);
        }
        // Null stands for every failure here, unlike the empty string the listener-based tasks
        // return, so the receiving side must check for null.
        return null;
    }

    @Override
    protected void onCancel() {

    }
}

/*
 * Runs one API request off the main thread and, only when it succeeds with code 200 and a non-null
 * body, logs that body through CommonUtils. It returns null in every case.
 */
package com.obdario.live.adapter;

import com.obdario.common.asynctask.ListenerTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import app.text.CommonUtils;

import org.json.JSONException;

class CustomGiftTask extends ListenerTask {

    CustomGiftTask(LiveGiftAdapter adapter) {
    }

    @Override
    protected Object runInBackground(Object[] objects) throws JSONException {
        HttpNet.HttpResult result = ApiClient.request();
        if (result.success && result.code == 200 && result.body != null) {
            CommonUtils.logGiftResponse(CommonUtils.newBuilder("定制礼物返回:"), result.body, 5, "tester");
        }
        return null;
    }

}

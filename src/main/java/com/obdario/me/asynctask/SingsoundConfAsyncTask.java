/*
 * Fetches the configuration from ApiClient.getSingsoundConf on a background thread and logs the
 * raw body under the task tag. It returns the body parsed as SingsoundConfResult, or null when the
 * request fails, the status is not 200 or the body is empty.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.result.SingsoundConfResult;

import org.json.JSONException;

import lib.common.util.check.CollectionUtils;

public class SingsoundConfAsyncTask extends StrongAsyncTask {
    public SingsoundConfAsyncTask(TaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        SingsoundConfResult singsoundConfResult = null;
        HttpNet.HttpResult result = ApiClient.getSingsoundConf();
        String json = null;
        if (result.success == true && result.code == 200) {
            json = result.body;
        }
        // Logged before the empty check, so failures appear as "result:null".
        Logger.debugWithTag(taskTag, "result:" + json);
        if (!CollectionUtils.isEmpty(json)) {
            singsoundConfResult = gson.fromJson(json, SingsoundConfResult.class);
        }
        return singsoundConfResult;
    }
}

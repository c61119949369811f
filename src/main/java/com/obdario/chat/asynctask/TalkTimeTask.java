/*
 * Fetches the talk time for userId and parses the body into a TalkTimeResult with
 * CommonUtils.parseCached. The result goes back through the StrongAsyncTask callback.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import base.android.common.util.CollectionUtils;
import app.text.CommonUtils;

import org.json.JSONException;

public class TalkTimeTask extends StrongAsyncTask<String, Integer, TalkTimeResult> {

    private String userId;

    public TalkTimeTask(String userId, TaskCallback<TalkTimeResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected TalkTimeResult doInBackground(String... p) throws JSONException {
        HttpNet.HttpResult httpResult = ApiClient.getTalkTime(userId);
        String result = null;
        if (httpResult.success && httpResult.code == 200) {
            result = httpResult.body;
        }
        // Logs the raw body under the task's tag, or null when the request failed.
        Logger.debugWithTag(taskTag, "Acme-" + result);

        // Stays null for a failed request or an empty body.
        TalkTimeResult talkTimeResult = null;
        if (CollectionUtils.isNotEmpty(result)) {
            talkTimeResult = (TalkTimeResult) CommonUtils.parseCached(result, TalkTimeResult.class);
        }
        return talkTimeResult;
    }
}

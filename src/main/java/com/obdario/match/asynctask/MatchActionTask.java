/*
 * Sends the match action request on a background thread and parses a 200 reply into a generic
 * BaseBean with the inherited gson, returning null otherwise. The TaskCallback given to the
 * constructor is handed straight to StrongAsyncTask.
 */
package com.obdario.match.asynctask;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

import app.base.core.util.CollectionUtils;

public class MatchActionTask extends StrongAsyncTask {

    public MatchActionTask(TaskCallback taskCallback) {
        super(taskCallback);
    }

    @Override
    protected Object loadInBackground(Object[] objects) throws JSONException {
        HttpNet.HttpResult result;
        String resultStr = null;
        result = ApiClient.doMatchAction();
        if (result.success && result.code == 200) {
            resultStr = result.body;
        }
        // Logged before parsing, so a failed request shows as result:null, because concatenating a
        // null String gives the text null.
        Logger.debugWithTag(taskTag, "result:" + resultStr);
        return !CollectionUtils.isEmpty(resultStr) ? gson.fromJson(resultStr, BaseBean.class) : null;
    }
}

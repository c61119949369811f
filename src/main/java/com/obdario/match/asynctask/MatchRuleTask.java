/*
 * Fetches the match rules on a background thread and parses a 200 reply into a MatchRuleBean with
 * the inherited gson.
 */
package com.obdario.match.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

import app.base.core.util.CollectionUtils;

public class MatchRuleTask extends StrongAsyncTask {

    public MatchRuleTask(TaskCallback taskCallback) {
        super(taskCallback);
    }

    @Override
    protected Object loadInBackground(Object[] objects) throws JSONException {
        HttpNet.HttpResult result;
        String resultStr = null;
        result = ApiClient.getMatchRule();
        if (result.success && result.code == 200) {
            resultStr = result.body;
        }
        // A failed request or a non-200 code leaves resultStr null. Whatever
        // CollectionUtils.isEmpty flags returns null instead of a bean. Unlike the neighbouring
        // tasks, this one logs nothing.
        return !CollectionUtils.isEmpty(resultStr) ? gson.fromJson(resultStr, MatchRuleBean.class) : null;
    }
}

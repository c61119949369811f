/*
 * Fetches the quick message list for one match and message type on a background thread. It returns
 * a MatchQuickMsgListData parsed from a 200 reply, or null otherwise.
 */
package com.obdario.match.asynctask;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

import app.base.core.util.CollectionUtils;

public class QuickMsgListTask extends StrongAsyncTask {

    /**
     * Both values are fixed at construction and sent with the request, so a different match or
     * message type needs a new task.
     */
    private String quickMsgType;
    private String matchId;

    public QuickMsgListTask(TaskCallback<MatchQuickMsgListData> taskCallback, String matchId, String quickMsgType) {
        super(taskCallback);
        this.quickMsgType = quickMsgType;
        this.matchId = matchId;
    }


    @Override
    protected Object loadInBackground(Object[] objects) throws JSONException {
        HttpNet.HttpResult result;
        String resultStr = null;
        // matchId is passed first and quickMsgType second, the same order the constructor takes
        // them in.
        result = ApiClient.getMatchQuickMsgList(matchId, quickMsgType);
        if (result.success && result.code == 200) {
            resultStr = result.body;
        }
        Logger.debugWithTag(taskTag, "result:" + resultStr);
        return !CollectionUtils.isEmpty(resultStr) ? gson.fromJson(resultStr, MatchQuickMsgListData.class) : null;
    }
}

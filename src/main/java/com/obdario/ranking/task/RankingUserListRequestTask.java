/*
 * Requests a ranking page with type, offset and limit taken from the three String execute
 * parameters. It first passes a description of them to CommonUtils.appendAndLog. It returns the
 * raw reply as a JSONObject, and callers do their own field parsing. A failed request, a non-200
 * status, a null body or a body that is not a JSON object gives null.
 */
package com.obdario.ranking.task;

import com.obdario.common.asynctask.ListenerTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import app.text.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据排行榜类型获取和分页获取用户数据
 */
public class RankingUserListRequestTask extends ListenerTask {
    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        CommonUtils.appendAndLog(CommonUtils.newBuilder("type = ")
                .append((String) params[0]).append(" offset = ")
                .append((String) params[1]).append(" limit = "), (String) params[2],
                5, "RequestRankingUserListTask");
        HttpNet.HttpResult response = ApiClient.requestRankingList((String) params[0],
                (String) params[1], (String) params[2]);
        // This if has no braces, so it guards the whole try block. A non-200 reply skips straight
        // to return null.
        if (response.success && response.code == 200)
            try {
                String jsonStr = response.body;
                if (jsonStr != null) {
                    // A body whose top level is a JSON array throws here, and the method returns
                    // null.
                    JSONObject object = new JSONObject(jsonStr);
                    return object;
                }
            } catch (JSONException exception) {
            }
        return null;
    }
}

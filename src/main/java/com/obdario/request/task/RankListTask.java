/*
 * Fetches one page of a ranking list using the rank type, user id, page and page size fixed at
 * construction. The body is parsed into a RankListResult with the gson field that StrongAsyncTask
 * provides. The returned object, null when the request fails or the body is empty, goes through
 * StrongAsyncTask to the TaskCallback.
 */
package com.obdario.request.task;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chatroom.entity.bean.RankListResult;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class RankListTask extends StrongAsyncTask {

    private String userId;
    private int page;
    private int pageSize;
    private String rankType;

    public RankListTask(String rankType, String userId, int page, int pageSize, TaskCallback<RankListResult> callback) {
        super(callback);
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
        this.rankType = rankType;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // The copied params are never read, since the request uses only the fields. The copy still
        // needs every element to be a String.
        String[] strings = java.util.Arrays.copyOf(params, params.length, String[].class);
        HttpNet.HttpResult httpResult = ApiClient.getRankList(rankType, userId, page, pageSize);
        String result = null;
        if (httpResult.success && httpResult.code == 200) {
            result = httpResult.body;
        }
        RankListResult rankListResult = null;
        // A failed or non-200 request leaves result null, so parsing is skipped and null is
        // returned.
        if(!StringUtils.isNullString(result)){
            rankListResult = gson.fromJson(result,RankListResult.class);
        }
        return rankListResult;
    }

}

/*
 * Fetches the love-history timeline for one user and entry in the background and returns it parsed
 * as a LoveHistoryResult.
 */
package app.story.task;

import app.base.core.util.CollectionUtils;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

/**
 * 爱情故事历程列表数据请求异步任务
 */
public class LoveHistoryListTask extends StrongAsyncTask {

    private String userId;
    private String historyId;

    public LoveHistoryListTask(String userId, String historyId, TaskCallback<LoveHistoryResult> callback) {
        super(callback);
        this.userId = userId;
        this.historyId = historyId;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String jsonStr = null;

        // The user id and history id go to the request unchanged.
        HttpNet.HttpResult httpResult = ApiClient.getLoveHistoryList(userId, historyId);

        // The body is read only on success with status 200.
        if (httpResult.success && httpResult.code == 200) {
            jsonStr = httpResult.body;
        }
        // The task returns null when nothing usable came back, so callers cannot tell a network
        // failure from an empty body.
        return CollectionUtils.isEmpty(jsonStr) ? null : gson.fromJson(jsonStr, LoveHistoryResult.class);
    }
}

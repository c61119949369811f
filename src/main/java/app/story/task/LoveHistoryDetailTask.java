/*
 * Loads the detail of one love-history entry in the background and returns it parsed as a
 * LoveHistoryDetailResult. The entry id is fixed at construction.
 */
package app.story.task;

import app.base.core.util.CollectionUtils;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

/**
 * 爱情故事详情列表数据请求异步任务
 */
public class LoveHistoryDetailTask extends StrongAsyncTask {

    private String historyId;

    public LoveHistoryDetailTask(String historyId, TaskCallback<LoveHistoryDetailResult> callback) {
        super(callback);
        this.historyId = historyId;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String jsonStr = null;

        HttpNet.HttpResult httpResult = ApiClient.getLoveHistoryDetail(historyId);

        // Both the success flag and a 200 status are required before the body is used.
        if (httpResult.success && httpResult.code == 200) {
            jsonStr = httpResult.body;
        }
        // When there is no usable body, the task returns null and does not run gson.
        return CollectionUtils.isEmpty(jsonStr) ? null : gson.fromJson(jsonStr, LoveHistoryDetailResult.class);
    }
}

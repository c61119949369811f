/*
 * Fetches one page of comments for a love-history entry on a background thread and returns it,
 * parsed as a LoveHistoryCommentListResult, for the callback given at construction. The entry id,
 * page and page size are fixed when the task is built.
 */
package app.story.task;

import app.base.core.util.CollectionUtils;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

/**
 * 爱情故事历程评论列表数据请求异步任务
 */
public class LoveHistoryCommentListTask extends StrongAsyncTask {

    private String historyId;
    private int page;
    private int pageSize;

    public LoveHistoryCommentListTask(String historyId, int page, int pageSize, TaskCallback<LoveHistoryCommentListResult> callback) {
        super(callback);
        this.historyId = historyId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String jsonStr = null;

        HttpNet.HttpResult httpResult = ApiClient.getLoveHistoryCommentList(historyId, page, pageSize);

        // The body is kept only when the request succeeded and the status code is 200. Otherwise
        // jsonStr stays null.
        if (httpResult.success && httpResult.code == 200) {
            jsonStr = httpResult.body;
        }
        // The task returns null instead of parsing when no body was kept, so callers must accept a
        // null result.
        return CollectionUtils.isEmpty(jsonStr) ? null : gson.fromJson(jsonStr, LoveHistoryCommentListResult.class);
    }
}

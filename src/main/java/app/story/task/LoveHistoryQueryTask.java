/*
 * Runs a paged query of love-history entries for a user and type in the background and returns it
 * parsed as a LoveHistoryResult.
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
 * 爱情故事列表查询数据请求异步任务
 */
public class LoveHistoryQueryTask extends StrongAsyncTask {

    private String userId;
    private int type;
    private int page;
    /**
     * The page size is held as a String, unlike the int page size in the comment list task, and is
     * passed through unchanged.
     */
    private String pageSize;

    public LoveHistoryQueryTask(String userId, int type, int page, String pageSize, TaskCallback<LoveHistoryResult> callback) {
        super(callback);
        this.userId = userId;
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String jsonStr = null;

        HttpNet.HttpResult httpResult = ApiClient.queryLoveHistory(userId, type, page, pageSize);

        // Only a successful 200 response supplies the body.
        if (httpResult.success && httpResult.code == 200) {
            jsonStr = httpResult.body;
        }
        // The task returns null when there is no body to parse.
        return CollectionUtils.isEmpty(jsonStr) ? null : gson.fromJson(jsonStr, LoveHistoryResult.class);
    }
}

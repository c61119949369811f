/*
 * Requests the love-history home screen's initial data in the background and returns it parsed as
 * a LoveHistoryInitResult. The task takes no parameters besides the callback.
 */
package app.story.task;

import app.base.core.util.CollectionUtils;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

/**
 * 爱情故事首页初始化数据请求异步任务
 */
public class LoveHistoryInitTask extends StrongAsyncTask {

    public LoveHistoryInitTask(TaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String jsonStr = null;

        HttpNet.HttpResult httpResult = ApiClient.initLoveHistory();

        // A failed request or a non-200 status leaves jsonStr null.
        if (httpResult.success && httpResult.code == 200) {
            jsonStr = httpResult.body;
        }
        // A null result here means the request or its body was unusable.
        return CollectionUtils.isEmpty(jsonStr) ? null : gson.fromJson(jsonStr, LoveHistoryInitResult.class);
    }
}

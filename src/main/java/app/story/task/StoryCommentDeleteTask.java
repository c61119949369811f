/*
 * Deletes a story comment through the API in the background and returns the parsed result, tagged
 * with the deleted comment's id.
 */
package app.story.task;

import app.base.core.util.CollectionUtils;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

/**
 * 故事评论删除异步任务
 */
public class StoryCommentDeleteTask extends StrongAsyncTask {

    private String commentId;

    public StoryCommentDeleteTask(String commentId, TaskCallback<StoryCommentDeleteResult> callback) {
        super(callback);
        this.commentId = commentId;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String jsonStr = null;

        HttpNet.HttpResult httpResult = ApiClient.deleteStoryComment(commentId);

        // The body is used only for a successful 200 response.
        if (httpResult.success && httpResult.code == 200) {
            jsonStr = httpResult.body;
        }
        // The task parses only when a body was kept. Otherwise the result is null.
        StoryCommentDeleteResult result = CollectionUtils.isEmpty(jsonStr) ? null : gson.fromJson(jsonStr, StoryCommentDeleteResult.class);
        // The request's comment id is written back into the result so the callback knows which
        // comment to remove, and this is skipped when parsing produced nothing.
        if (CollectionUtils.isNotNull(result))
            result.setComment_id(commentId);

        return result;
    }
}

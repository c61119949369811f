/*
 * Searches users with a filter map, page size, page number and keyword set at construction, and
 * ignores the execute parameters. A 200 response with a non-empty body is wrapped in a
 * SearchUserListResult whose maps field holds the body under resultStr. Any failure returns null.
 * onPostExecute hands the result to the StrongAsyncTask base, which received the callback in the
 * constructor.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.nearby.model.bean.SearchUserListResult;

import java.util.Map;

import org.json.JSONException;

import shared.core.lang.text.TextCheck;
import shared.helper.common.util.CommonFunction;

/**
 * 搜索用户列表任务
 *
 */
public class SearchUserListTask extends StrongAsyncTask {
    private Map<String, Object> params;
    private int pageSize;
    private int pageNo;
    private String keyword;

    public SearchUserListTask(TaskCallback<SearchUserListResult> listener, Map<String, Object> params, int pageSize, int pageNo, String keyword) {
        super(listener);
        this.params = params;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // this.params is the constructor's filter map. The params argument of this method is not
        // read.
        HttpNet.HttpResult result = ApiClient.searchUserList(this.params, pageSize, pageNo, keyword);
        String resultStr = null;
        if (result.success && result.code == 200) {
            resultStr = result.body;
        }
        // The body is logged before the emptiness check, so a failed request logs as result:null.
        Logger.debugWithTag(taskTag, "result:" + resultStr);

        if (TextCheck.isEmpty(resultStr)) {
            return null;
        }

        SearchUserListResult model = new SearchUserListResult();
        model.maps = CommonFunction.hashOf("resultStr", resultStr);
        return model;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast fixes the type to SearchUserListResult, and a null result passes through
        // unchanged.
        super.onPostExecute((SearchUserListResult) result);
    }

}

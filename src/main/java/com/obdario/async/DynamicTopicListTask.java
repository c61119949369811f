/*
 * Searches topics in the background by keyword, page, page size and sort order, all fixed in the
 * constructor, and parses the reply into a DynamicTopicListResult for the TaskCallback. The
 * execute parameters play no part in the request. A failed request, a non-200 code or an empty
 * body makes doInBackground return null.
 */
package com.obdario.async;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.dynamic.bean.DynamicTopicListResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import app.util.CollectionUtils;

import org.json.JSONException;

/**
 * Description：获取话题列表
 */
public class DynamicTopicListTask extends StrongAsyncTask {
    private String keyword;
    private int page;
    private int pageSize;
    private String sort;

    public DynamicTopicListTask(String keyword, int page, int pageSize, String sort,
            TaskCallback<DynamicTopicListResult> listener) {
        super(listener);
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
        this.sort = sort;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] stringExtra = java.util.Arrays.copyOf(params, params.length, String[].class);
        // The four constructor values are passed to ApiClient.getDynamicTopicList in this fixed
        // order: keyword, page, pageSize, sort.
        HttpNet.HttpResult result = ApiClient.getDynamicTopicList(keyword, page, pageSize, sort);
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (!CollectionUtils.isEmpty(response)) {
            return gson.fromJson(response, DynamicTopicListResult.class);
        }
        return null;
    }
}

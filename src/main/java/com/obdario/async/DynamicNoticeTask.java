/*
 * Requests one page of dynamic notices in the background, using the paging values fixed in the
 * constructor, and parses the body into a DynamicNoticeResult for the TaskCallback. The execute
 * parameters are ignored. A failed request, a non-200 code or an empty body returns null.
 */
package com.obdario.async;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.dynamic.bean.DynamicNoticeResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import app.util.CollectionUtils;

import org.json.JSONException;

/**
 * Description：获取动态提醒
 */
public class DynamicNoticeTask extends StrongAsyncTask {

    private int page;
    private int pageSize;
    /**
     * minId and maxId go unchanged to ApiClient.getDynamicNotice, together with page and pageSize,
     * in that order.
     */
    private long minId;
    private long maxId;

    public DynamicNoticeTask(int page, int pageSize, long minId, long maxId, TaskCallback<DynamicNoticeResult> listener) {
        super(listener);
        this.page = page;
        this.pageSize = pageSize;
        this.minId = minId;
        this.maxId = maxId;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpNet.HttpResult result = ApiClient.getDynamicNotice(page, pageSize, minId, maxId);
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (!CollectionUtils.isEmpty(response)) {
            return gson.fromJson(response, DynamicNoticeResult.class);
        }
        return null;
    }
}

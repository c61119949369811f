/*
 * Fetches the initial topic list for one topic type in the background and parses it into a
 * DynamicTopicInitResult for the TaskCallback. The type is fixed in the constructor, and the
 * execute parameters are copied but play no part in the request. The task returns null when the
 * request fails, the code is not 200 or the body is empty.
 */
package com.obdario.async;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.dynamic.bean.DynamicTopicInitResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import app.util.CollectionUtils;

import org.json.JSONException;

/**
 * Description：获取初始话话题列表
 */
public class DynamicTopicInitTask extends StrongAsyncTask {

    private String topicType;

    public DynamicTopicInitTask(String topicType, TaskCallback<DynamicTopicInitResult> listener) {
        super(listener);
        this.topicType = topicType;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] stringExtra = java.util.Arrays.copyOf(params, params.length, String[].class);
        HttpNet.HttpResult result = ApiClient.getDynamicTopicInit(topicType);
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (!CollectionUtils.isEmpty(response)) {
            return gson.fromJson(response, DynamicTopicInitResult.class);
        }
        return null;
    }
}

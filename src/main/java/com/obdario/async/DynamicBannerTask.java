/*
 * Loads the banner data for the dynamic feed in the background and parses it into a
 * DynamicBannerResult for the TaskCallback given to the constructor. The banner type comes from
 * the constructor, not from the execute parameters. A failed request, a non-200 code or an empty
 * body returns null.
 */
package com.obdario.async;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import app.util.CollectionUtils;

import org.json.JSONException;

/**
 * Description：动态顶部轮播
 */
public class DynamicBannerTask extends StrongAsyncTask {

    /**
     * Banner type sent with the request; it is set once in the constructor and never changed.
     */
    private String type;

    public DynamicBannerTask(String type, TaskCallback<DynamicBannerResult> listener) {
        super(listener);
        this.type = type;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] stringExtra = java.util.Arrays.copyOf(params, params.length, String[].class);
        HttpNet.HttpResult result = ApiClient.getDynamicBanner(type);
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (!CollectionUtils.isEmpty(response)) {
            return gson.fromJson(response, DynamicBannerResult.class);
        }
        return null;
    }
}

/*
 * Fetches the ad video data for the id given at construction on a background thread and hands the
 * parsed AdVideoBean, or null, to the callback held by WeakAsyncTask.
 */
package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.WeakAsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.view.model.bean.AdVideoBean;

import base.android.common.util.CollectionUtils;

import org.json.JSONException;

/**
 * 广告视频
 */
public class AdVideoAsyncTask extends WeakAsyncTask {

    private String adId;

    public AdVideoAsyncTask(String adId, TaskCallback<AdVideoBean> callback) {
        super(callback);
        this.adId = adId;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] param = java.util.Arrays.copyOf(params, params.length, String[].class);
        HttpNet.HttpResult result = ApiClient.getAdVideo(adId);
        // Only a successful request with HTTP 200 yields a body; anything else gives null, and
        // then the task result is null.
        String body = (result.success && result.code == 200) ? result.body : null;
        return !CollectionUtils.isEmpty(body) ? (AdVideoBean) resultInfo.parseCached(body, AdVideoBean.class) : null;
    }
}

/*
 * Background task that fetches tracking data for one company and tracking number and returns it as
 * an ExpressBean. Unlike the other express tasks, it parses through CommonUtils.parseCached
 * instead of the inherited gson. It returns null when the request fails, the status is not 200, or
 * the body is empty. The execute varargs are ignored.
 */
package com.obdario.express.task;

import base.android.sdk.util.CollectionUtils;
import app.text.CommonUtils;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.express.data.bean.ExpressBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class ExpressTrackTask extends StrongAsyncTask<String, Integer, ExpressBean> {

    private String trackingNo;
    private String company;

    public ExpressTrackTask(String company, String trackingNo, TaskCallback<ExpressBean> callback) {
        super(callback);
        this.trackingNo = trackingNo;
        this.company = company;
    }

    @Override
    protected ExpressBean doInBackground(String... strings) throws JSONException {
        String body = null;
        HttpNet.HttpResult result = ApiClient.getExpressTrack(company, trackingNo);
        // Both the transport success flag and status 200 are required; any other result leaves
        // body null.
        if (result.success && result.code == 200) {
            body = result.body;
        }
        if (CollectionUtils.hasText(body)) {
            return (ExpressBean) CommonUtils.parseCached(body, ExpressBean.class);
        }
        return null;
    }
}

/*
 * Background task that fetches details for one company and tracking number and parses the JSON
 * body into an ExpressBean with the inherited gson. It returns null when the request fails, the
 * status is not 200, or the body is empty. The varargs passed to execute are ignored; the company
 * and number come from the constructor.
 */
package com.obdario.express.task;

import base.android.sdk.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.express.data.bean.ExpressBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class ExpressDetailTask extends StrongAsyncTask<String, Integer, ExpressBean> {

    private String trackingNo;
    private String company;

    public ExpressDetailTask(String company, String trackingNo, TaskCallback<ExpressBean> callback) {
        super(callback);
        this.company = company;
        this.trackingNo = trackingNo;
    }

    @Override
    protected ExpressBean doInBackground(String... strings) throws JSONException {
        String body = null;
        HttpNet.HttpResult result = ApiClient.getExpressDetail(company, trackingNo);
        // Both the transport success flag and status 200 are required; any other result leaves
        // body null.
        if (result.success && result.code == 200) {
            body = result.body;
        }
        if (CollectionUtils.hasText(body)) {
            return gson.fromJson(body, ExpressBean.class);
        }
        return null;
    }
}

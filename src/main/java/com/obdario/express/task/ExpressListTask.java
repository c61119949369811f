/*
 * Background task that fetches the express list for the given tracking numbers and parses the JSON
 * body into an ExpressBean with the inherited gson. It returns null when the request fails, the
 * status is not 200, or the body is empty. The varargs passed to execute are ignored; the numbers
 * come from the constructor.
 */
package com.obdario.express.task;

import base.android.sdk.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.express.data.bean.ExpressBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.LinkedList;

import org.json.JSONException;

public class ExpressListTask extends StrongAsyncTask<String, Integer, ExpressBean> {

    private LinkedList<String> trackingNos;

    public ExpressListTask(LinkedList<String> trackingNos, TaskCallback<ExpressBean> callback) {
        super(callback);
        this.trackingNos = trackingNos;
    }

    @Override
    protected ExpressBean doInBackground(String... strings) throws JSONException {
        String body = null;
        HttpNet.HttpResult result = ApiClient.getExpressList(trackingNos);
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

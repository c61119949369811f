/*
 * Fetches the count of new visitors on a background thread and parses it into a
 * VisitorNewCountBean. A Gson failure is reported with the raw body and leaves the result null.
 * onPostExecute hands only non-null beans to the listener.
 */
package com.obdario.me.asynctask;

import androidx.annotation.NonNull;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.bean.VisitorNewCountBean;

import org.json.JSONException;

import lib.common.util.check.CollectionUtils;

public class VisitorNewCountAsyncTask extends CallbackTask {

    @Override
    protected void onCancelled() {

    }

    public VisitorNewCountAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        VisitorNewCountBean visitor = null;
        HttpNet.HttpResult result = ApiClient.getVisitorNewCount();
        String json = null;
        if (result.success == true && result.code == 200) {
            json = result.body;
        }
        // A failed request or a status other than 200 leaves json null, which skips parsing and
        // returns null.
        if (!StringUtils.isNullString(json)) {
            try {
                visitor = gson.fromJson(json, VisitorNewCountBean.class);
            } catch (Exception e) {
                // Parse failures are reported with the endpoint name and body instead of being
                // thrown, so the task still completes.
                CollectionUtils.reportError("Gson解析异常", "visitor_new_count.php 解析异常:" + json);
            }
        }
        return visitor;
    }

    @Override
    protected void onPostExecute(@NonNull Object result) {
        final VisitorNewCountBean visitorBean = (VisitorNewCountBean) result;
        // The result is null after any failure above; this check keeps the listener from being
        // called with it.
        if (null != listener && null != visitorBean) {
            listener.doAfterAscTask(visitorBean);
        }
    }
}

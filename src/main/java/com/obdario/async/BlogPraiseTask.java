/*
 * Requests the praise data for one blog in the background and hands the parsed BlogPraiseBean to
 * the callback when the task completes. Only the first execute parameter is used as the request
 * argument. A failed request, a non-200 code or an empty body leaves the result null.
 * onPostExecute then skips the listener, so callers hear nothing on failure.
 */
package com.obdario.async;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogPraiseBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class BlogPraiseTask extends CallbackTask {

    public BlogPraiseTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        String[] stringExtra = java.util.Arrays.copyOf(objects, objects.length, String[].class);
        BlogPraiseBean discoverBean = null;
        // With no parameter, no request is made and the result stays null.
        if (stringExtra.length > 0) {
            String response = null;
            HttpNet.HttpResult result = ApiClient.getBlogPraise(stringExtra[0]);
            if (result.success && result.code == 200) {
                response = result.body;
            }
            if (!StringUtils.isNullString(response)) {
                discoverBean = gson.fromJson(response, BlogPraiseBean.class);
            }
        }

        return discoverBean;
    }

    @Override
    protected void onPostExecute(@androidx.annotation.NonNull Object o) {
        BlogPraiseBean blogPraiseBean = (BlogPraiseBean) o;
        if (null != listener && null != blogPraiseBean) {
            listener.doAfterAscTask(blogPraiseBean);
        }
    }
}

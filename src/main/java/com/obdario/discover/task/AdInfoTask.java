/*
 * Fetches carousel info in the background for the first execute parameter, parses it into an
 * AdInfoBean and passes it to the listener. With no parameter, a failed request, a non-200 code or
 * an empty body, the result is null and onPostExecute calls nothing. The listener therefore hears
 * only of success.
 */
package com.obdario.discover.task;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

/**
 * Description：轮播位
 */
public class AdInfoTask extends CallbackTask {

    public AdInfoTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        String[] stringExtra = java.util.Arrays.copyOf(objects, objects.length, String[].class);
        AdInfoBean adInfoBean = null;
        if (stringExtra.length >= 1) {
            String response = null;

            HttpNet.HttpResult result = ApiClient.getAdInfo(stringExtra[0]);
            if (result.success && result.code == 200) {
                response = result.body;
            }
            if (!StringUtils.isNullString(response)) {
                adInfoBean = gson.fromJson(response, AdInfoBean.class);
            }
        }

        return adInfoBean;

    }

    @Override
    protected void onPostExecute(@androidx.annotation.NonNull Object o) {
        AdInfoBean adInfoBean = (AdInfoBean) o;
        // Both checks are needed: the listener may be null, and the result is null on any failure.
        if (null != listener && null != adInfoBean) {
            listener.doAfterAscTask(adInfoBean);
        }
    }
}

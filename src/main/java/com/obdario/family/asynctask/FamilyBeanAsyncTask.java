/*
 * Fetches a family bean for two string arguments and parses the body with the inherited Gson into
 * a BaseBean, which becomes the task result. The result is null when the request fails, the status
 * is not 200 or the body is empty.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class FamilyBeanAsyncTask extends CallbackTask {
    public FamilyBeanAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) throws JSONException {
        String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
        String body = null;
        HttpNet.HttpResult httpResult = ApiClient.getFamilyBean(args[0], args[1]);
        if (httpResult.success && httpResult.code == 200) {
            body = httpResult.body;
        }

        // Malformed JSON is not caught here, so a JsonSyntaxException from Gson leaves
        // doInBackground.
        return !StringUtils.isNullString(body) ? (BaseBean)this.gson.fromJson(body, BaseBean.class) : null;
    }
}

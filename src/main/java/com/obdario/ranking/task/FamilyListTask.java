/*
 * Background task that fetches a ranking list page and decodes it into a FamilyListbean. The
 * caller passes type, offset and limit as the first three execute parameters, all Strings. The
 * result is null when the request fails, the status is not 200 or the body is empty.
 */
package com.obdario.ranking.task;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.family.entity.FamilyListbean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class FamilyListTask extends CallbackTask {
    public FamilyListTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Each of params[0], params[1] and params[2] is cast to String, so fewer than three
        // parameters or non-String values fail here.
        HttpNet.HttpResult response = ApiClient.requestRankingList((String) params[0], (String) params[1],
                (String) params[2]);
        String body = null;
        // body stays null unless both success and status 200 hold, and that sends the method down
        // the null-result path.
        if (response.success && response.code == 200) body = response.body;
        FamilyListbean bean = null;
        if (!StringUtils.isNullString(body)) {
            bean = gson.fromJson(body, FamilyListbean.class);
        }
        return bean;
    }

    @Override
    protected void onPreExecute() {
    }
}

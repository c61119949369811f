/*
 * Sends params[0] to the relate-sign-sound endpoint on a background thread and returns the parsed
 * RelateSignSoundBean. The result is null when the request fails, the status is not 200 or the
 * body is empty. No local state is changed.
 */
package com.obdario.me.asynctask;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.bean.RelateSignSoundBean;

import org.json.JSONException;

public class RelateSignSoundAsyncTask extends CallbackTask {

    public RelateSignSoundAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Only the first param is used, and it must be a String.
        String p = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
        RelateSignSoundBean relateSignSoundBean = null;
        HttpNet.HttpResult result = ApiClient.relateSignSound(p);
        String json = null;
        if (result.success == true && result.code == 200) {
            json = result.body;
        }
        if (!StringUtils.isNullString(json)) {
            relateSignSoundBean = gson.fromJson(json, RelateSignSoundBean.class);
        }
        return relateSignSoundBean;
    }

    @Override
    protected void onCancelled() {

    }
}

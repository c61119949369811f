/*
 * Requests data for one id through ApiClient.fetchById and passes the raw response body to a
 * DataCallback under the code given at construction. A failed request or a non-200 status is
 * reduced to an empty string, so the callback sees "" rather than an error.
 */
package com.obdario.task2;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import app.text.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;

public class FetchByIdTask extends AsyncTask {
    private DataCallback listener = null;
    /**
     * Code passed to onResult; it is 0 unless the constructor sets another.
     */
    private int callbackType = 0;

    @Override
    protected void onCancel() {
    }

    public FetchByIdTask(DataCallback dataCallback, int i) {
        this.listener = dataCallback;
        this.callbackType = i;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        // Only the first string is used, as the id.
        String[] strArr = (String[]) objArr;
        HttpNet.HttpResult result = ApiClient.fetchById(strArr[0]);
        String str = "";
        if (result.success && result.code == 200) {
            str = result.body;
        }
        // A body that StringUtils.isNullString rejects is also replaced by an empty string.
        return StringUtils.isNullString(str) ? "" : str;
    }

    @Override
    protected void onResult(Object obj) {
        HashMap hashOf = CommonUtils.hashOf("resultStr", (String) obj);
        DataCallback dataCallback = this.listener;
        if (dataCallback != null) {
            // Fires whatever the code is, including 0 or a negative value.
            dataCallback.onResult(this.callbackType, hashOf);
        }
    }
}

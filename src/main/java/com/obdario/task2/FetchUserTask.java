/*
 * Looks up one user through ApiClient.fetchUser and forwards the body to a DataCallback under the
 * code chosen at construction, or an empty string on a failed request or non-200 status. The body
 * is passed on unparsed, so an error inside a 200 response is left for the listener to detect.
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

public class FetchUserTask extends AsyncTask {
    private DataCallback listener = null;
    private int callbackType = 0;

    public FetchUserTask(DataCallback dataCallback, int i) {
        this.listener = dataCallback;
        this.callbackType = i;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        // The first string is passed to fetchUser; any other elements are ignored.
        String[] strArr = (String[]) objArr;
        HttpNet.HttpResult result = ApiClient.fetchUser(strArr[0]);
        String str = "";
        if (result.success && result.code == 200) {
            str = result.body;
        }
        return StringUtils.isNullString(str) ? "" : str;
    }

    @Override
    protected void onResult(Object obj) {
        HashMap hashOf = CommonUtils.hashOf("resultStr", (String) obj);
        DataCallback dataCallback = this.listener;
        if (dataCallback != null) {
            // There is no check on the code, so 0 or a negative value is delivered too.
            dataCallback.onResult(this.callbackType, hashOf);
        }
    }

    @Override
    protected void onCancel() {
    }
}

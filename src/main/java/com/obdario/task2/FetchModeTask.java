/*
 * Either reads a mode value or updates an isShow flag, depending on the mode passed at
 * construction, and forwards the response body to a DataCallback. Mode 0 calls ApiClient.fetchMode
 * with one string. Mode 1 calls ApiClient.updateIsShow with two strings and remembers the new
 * flag, so onResult can add it under "isshow" next to "resultStr".
 */
package com.obdario.task2;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import app.text.CommonUtils;

import java.util.Map;

import org.json.JSONException;

public class FetchModeTask extends AsyncTask {
    private DataCallback listener = null;
    private int callbackType = 0;
    private int mode = 0;
    /**
     * Overwritten only in mode 1; in mode 0 it keeps "1" but is not reported.
     */
    private String isShow = "1";

    @Override
    protected void onCancel() {
    }

    public FetchModeTask(DataCallback dataCallback, int i, int i2) {
        this.listener = dataCallback;
        this.callbackType = i;
        this.mode = i2;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        String[] strArr = (String[]) objArr;
        // In mode 1 this stays null until the updateIsShow call below replaces it.
        HttpNet.HttpResult result = this.mode == 0 ? ApiClient.fetchMode(strArr[0]) : null;
        int i = this.mode;
        if (i == 1) {
            result = ApiClient.updateIsShow(strArr[0], strArr[1]);
            // Recorded whatever the request's outcome, so the map reports the requested value even
            // when the update failed.
            this.isShow = strArr[1];
        }
        String str = "";
        if (result.success && result.code == 200) {
            str = result.body;
        }
        return StringUtils.isNullString(str) ? "" : str;
    }

    @Override
    protected void onResult(Object obj) {
        Map hashOf = CommonUtils.hashOf("resultStr", (String) obj);
        if (this.mode == 1) {
            hashOf.put("isshow", this.isShow);
        }
        DataCallback dataCallback = this.listener;
        if (dataCallback != null) {
            dataCallback.onResult(this.callbackType, hashOf);
        }
    }
}

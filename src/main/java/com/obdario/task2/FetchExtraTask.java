/*
 * Calls ApiClient.fetchExtra with an id from the arguments and an extra string from the
 * constructor, then forwards the body to a DataCallback under the configured code. Unlike the
 * plain fetch tasks, it inspects the JSON: a response whose errno is present and not "0" is turned
 * into an empty string. The callback therefore sees the same "" for a server error as for a failed
 * request.
 */
package com.obdario.task2;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import app.text.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchExtraTask extends AsyncTask {
    private DataCallback listener = null;
    private int callbackType = 0;
    /**
     * Null when the two-argument constructor is used, and passed to fetchExtra as is.
     */
    private String extra;

    @Override
    protected void onCancel() {
    }

    public FetchExtraTask(DataCallback dataCallback, int i) {
        this.listener = dataCallback;
        this.callbackType = i;
    }

    public FetchExtraTask(DataCallback dataCallback, int i, String str) {
        this.listener = dataCallback;
        this.callbackType = i;
        this.extra = str;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        String[] strArr = (String[]) objArr;
        HttpNet.HttpResult result = ApiClient.fetchExtra(strArr[0], this.extra);
        String str = "";
        if (result.success && result.code == 200) {
            str = result.body;
        }
        if (!StringUtils.isNullString(str)) {
            // When parseJsonObject returns null, the errno check is skipped and the raw body is
            // passed on unchanged.
            JSONObject json = AppPrefs.parseJsonObject(str, false);
            if (json != null) {
                // a non-zero error number yields an empty result
                String optString = json.optString("errno");
                // errno is compared as text, so both an integer 0 and the string "0" count as
                // success and keep the body.
                if (StringUtils.isNotNullString(optString) && !"0".equals(optString)) {
                    return "";
                }
            }
            return str;
        }
        return "";
    }

    @Override
    protected void onResult(Object obj) {
        HashMap hashOf = CommonUtils.hashOf("resultStr", (String) obj);
        DataCallback dataCallback = this.listener;
        if (dataCallback != null) {
            dataCallback.onResult(this.callbackType, hashOf);
        }
    }
}

/*
 * Loads PK initialisation data with ApiClient.getPkInit and stores its "data" field in AppPrefs
 * under "pkInit" when errno is 0. It then passes the full response body to a DataCallback under
 * code 105. The body is forwarded whether or not it parsed or carried errno 0, so the listener
 * always gets the raw text. The stored value changes only on success.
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

public class PkInitTask extends AsyncTask {
    private DataCallback listener = null;

    public PkInitTask(DataCallback dataCallback) {
        this.listener = dataCallback;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        // The arguments are cast but never read.
        String[] strArr = (String[]) objArr;
        HttpNet.HttpResult result = ApiClient.getPkInit();
        String str;
        if (result.success && result.code == 200) {
            str = result.body;
        } else {
            // A failed request or a non-200 status leaves no body to parse or store.
            str = null;
        }
        if (StringUtils.isNullString(str)) {
            str = "";
        } else {
            try {
                JSONObject jSONObject = new JSONObject(str);
                // An earlier "pkInit" value is kept whenever errno is missing or not 0, or data is
                // absent.
                if (jSONObject.has("errno") && jSONObject.getInt("errno") == 0 && jSONObject.has("data")) {
                    AppPrefs.putString("pkInit", jSONObject.getString("data"));
                }
            } catch (JSONException unused) {
                // malformed response: the raw string is still returned
            }
        }
        return str;
    }

    @Override
    protected void onResult(Object obj) {
        String str = (String) obj;
        HashMap hashOf = CommonUtils.hashOf("resultStr", str);
        DataCallback dataCallback = this.listener;
        if (dataCallback != null) {
            dataCallback.onResult(105, hashOf);
        }
    }

    @Override
    protected void onCancel() {
    }
}

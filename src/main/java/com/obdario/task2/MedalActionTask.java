/*
 * Performs a medal action through ApiClient.medalAction and reports to a DataCallback whether the
 * server answered with errno 0, together with the action type. runInBackground returns true only
 * for a 200 response whose JSON has an integer errno of 0. Every failed request, unparsable body,
 * or missing or non-zero errno gives false. The callback fires with code 2 only when the listener
 * is a MyMedalDialog.
 */
package com.obdario.task2;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.live.view.MyMedalDialog;
import app.text.CommonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MedalActionTask extends AsyncTask {
    private DataCallback listener = null;
    private String type = "";

    public MedalActionTask(DataCallback dataCallback) {
        this.listener = dataCallback;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        String[] strArr = (String[]) objArr;
        // Saved in a field so onResult can echo it under "type"; four strings are needed, the
        // first being this type.
        this.type = strArr[0];
        HttpNet.HttpResult result = ApiClient.medalAction(this.type, strArr[1], strArr[2], strArr[3]);
        String str = "";
        if (result.success && result.code == 200) {
            str = result.body;
        }
        if (!StringUtils.isNullString(str)) {
            JSONObject json = AppPrefs.parseJsonObject(str, false);
            if (json != null && json.has("errno")) {
                try {
                    if (json.getInt("errno") == 0) {
                        return true;
                    }
                } catch (JSONException e) {
                    // A non-integer errno lands here and falls through to false.
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    protected void onResult(Object obj) {
        Map mapOfBoolean = CommonUtils.mapOfBoolean("suc", (Boolean) obj);
        mapOfBoolean.put("type", this.type);
        DataCallback dataCallback = this.listener;
        if (dataCallback != null && (dataCallback instanceof MyMedalDialog)) {
            dataCallback.onResult(2, mapOfBoolean);
        }
    }
}

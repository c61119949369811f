/*
 * Fetches the current user's medal list and stores its data array in AppPrefs, under
 * "liveMyMedalList" followed by the user id, then tells a DataCallback whether that worked. The
 * user id is read once, in the constructor, so the storage key stays fixed for the task even if
 * the saved id changes later. Only a MyMedalDialog listener receives code 1, with a "suc" Boolean.
 * The list itself is not in that map, only in AppPrefs.
 */
package com.obdario.task2;

import android.content.Context;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.live.view.MyMedalDialog;
import com.dorrerel.tools.SharePreferenceHelp;
import app.text.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MedalListTask2 extends AsyncTask {
    private DataCallback listener = null;
    private String userId = "";

    /**
     * The context parameter is not used; ApplicationBase.instance provides the context for the
     * preference lookup.
     */
    public MedalListTask2(Context context, DataCallback dataCallback) {
        this.listener = dataCallback;
        this.userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        String[] strArr = (String[]) objArr;
        // Two strings are expected, passed to getMyMedalList in order.
        HttpNet.HttpResult result = ApiClient.getMyMedalList(strArr[0], strArr[1]);
        String str = "";
        if (result.success && result.code == 200) {
            str = result.body;
        }
        if (!StringUtils.isNullString(str)) {
            JSONObject json = AppPrefs.parseJsonObject(str, false);
            if (json != null && json.has("errno")) {
                try {
                    // Both conditions must hold: errno 0 without a data key returns false and
                    // stores nothing. A non-integer errno, or a data value that is not an array,
                    // throws into the catch below.
                    if (json.getInt("errno") == 0 && json.has("data")) {
                        // cache the medal list per user
                        AppPrefs.putString("liveMyMedalList" + this.userId, json.getJSONArray("data").toString());
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    protected void onResult(Object obj) {
        // False covers every kind of failure, so the listener cannot tell a network error from a
        // server error.
        HashMap mapOfBoolean = CommonUtils.mapOfBoolean("suc", (Boolean) obj);
        DataCallback dataCallback = this.listener;
        if (dataCallback != null && (dataCallback instanceof MyMedalDialog)) {
            dataCallback.onResult(1, mapOfBoolean);
        }
    }
}

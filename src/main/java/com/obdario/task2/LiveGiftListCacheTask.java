/*
 * Fetches the gift list for params[0..2] through ApiClient.getGiftList and stores any non-empty
 * 200 body in AppPrefs under "live_gift_list_cache". It also records "window_type" when the
 * reply's errno is 0. The body, or "" on failure, reaches the listener as "resultStr" under the
 * fixed callback id 11.
 */
package com.obdario.task2;

import android.content.Context;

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

public class LiveGiftListCacheTask extends AsyncTask {
    private DataCallback listener = null;


    public LiveGiftListCacheTask( Context context, DataCallback listener )
    {
        this.listener = listener;
    }

    @Override
    protected Object runInBackground( Object[] params ) throws JSONException
    {
        String json = null;
        String[] data = (String[]) params;

        // At least three strings are needed; only data[0] goes through StringUtils.parseIntOrZero,
        // while the other two are passed unchanged.
        HttpNet.HttpResult result = ApiClient.getGiftList( StringUtils.parseIntOrZero(data[0]), data[1], data[2]);
        if ( result.success && result.code == 200 )
        {
            json = result.body;
        }

        if ( StringUtils.isNullString( json ) ) {
            json =  "";
        } else {
            try {
                JSONObject o = new JSONObject(json);
                // A missing or non-numeric errno falls back to -1 through optInt, so only an errno
                // of 0 stores window_type.
                int errno = o.optInt("errno", -1);
                if (errno == 0) {
                    AppPrefs.putString("window_type", o.optString("window_type"));
                }
            } catch (JSONException e) {
                /// do nothing
            }
            // Runs whether or not the body parsed or errno was 0, since the JSONException above is
            // swallowed. The cache can therefore hold an error reply or non-JSON text.
            AppPrefs.putString("live_gift_list_cache", json);
        }

        return json;
    }


    @Override
    protected void onResult(Object result)
    {
        HashMap map = CommonUtils.hashOf( "resultStr", (String) result );

        if ( listener != null )
        {
            listener.onResult(11, map );
        }
    }

    @Override
    protected void onCancel() {

    }
}

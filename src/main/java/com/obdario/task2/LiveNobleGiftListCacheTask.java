/*
 * Requests the gift list with the same three parameters as LiveGiftListCacheTask. It stores any
 * non-empty 200 body under "live_noble_gift_list_cache" without inspecting it. The body, or "" on
 * failure, then goes to the listener as "resultStr" with the fixed callback id 13.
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

public class LiveNobleGiftListCacheTask extends AsyncTask {
    private DataCallback listener = null;


    public LiveNobleGiftListCacheTask( Context context, DataCallback listener )
    {
        this.listener = listener;
    }

    @Override
    protected Object runInBackground( Object[] params ) throws JSONException
    {
        String json = null;
        String[] data = (String[]) params;
        // params needs at least three strings; data[0] goes through StringUtils.parseIntOrZero,
        // while data[1] and data[2] are passed unchanged.
        HttpNet.HttpResult result = ApiClient.getGiftList( StringUtils.parseIntOrZero(data[0]), data[1], data[2]);

        if ( result.success && result.code == 200 )
        {
            json = result.body;
        }

        if ( StringUtils.isNullString( json ) ) {
            json =  "";
        } else {
            // A failed or empty reply never reaches this line, so the previously cached list
            // survives such failures.
            AppPrefs.putString("live_noble_gift_list_cache", json);
        }

        return json;
    }


    @Override
    protected void onResult(Object result)
    {
        HashMap map = CommonUtils.hashOf( "resultStr", (String) result );

        if ( listener != null )
        {
            listener.onResult(13, map );
        }
    }

    @Override
    protected void onCancel() {

    }
}

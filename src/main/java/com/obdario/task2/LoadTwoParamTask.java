/*
 * Calls ApiClient.loadTwoParam with params[0] and params[1] and checks the reply's "errno" before
 * passing it on. The listener's "resultStr" holds either the raw body or "". It is "" when the
 * request failed, the body was empty, or errno was present and not "0". The callback id comes from
 * the constructor.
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

public class LoadTwoParamTask extends AsyncTask {
    private DataCallback listener = null;
    private int callbackId = 0;


    public LoadTwoParamTask( DataCallback listener, int id )
    {
        this.listener = listener;
        callbackId = id;

    }

    @Override
    protected Object runInBackground( Object[] params ) throws JSONException
    {
        String json = null;
        String[] data = (String[]) params;
        // Both strings are required; a shorter array throws on data[1] before any request is sent.
        HttpNet.HttpResult result = ApiClient.loadTwoParam(data[0], data[1]);
        if ( result.success && result.code == 200 )
        {
            json = result.body;
        }
        if ( StringUtils.isNullString( json ) )
        {
            json = "";
        }
        else
        {
            JSONObject jsonObject = AppPrefs.parseJsonObject( json, false );
            // When AppPrefs.parseJsonObject returns null, the body passes through without the errno check.
            if (jsonObject != null)
            {
                String errno = jsonObject.optString( "errno" );
                // {"errno":"0","data":[]} passes and {"errno":"2"} becomes "". {"data":[]} without
                // errno also passes, because optString returns "" and the first test fails.
                if (StringUtils.isNotNullString( errno ) && !"0".equals( errno ))
                {
                    json = "";
                }
            }
        }

        return json;
    }


    @Override
    protected void onResult(Object result)
    {
        HashMap map = CommonUtils.hashOf( "resultStr", (String) result );

        if ( listener != null )
        {
            listener.onResult( callbackId, map );
        }
    }

    @Override
    protected void onCancel()
    {

    }
}

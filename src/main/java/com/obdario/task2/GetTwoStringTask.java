/*
 * Calls ApiClient.getTwoString with params[0] and params[1], then screens the body by its "errno"
 * field before handing it to the listener under "resultStr" with the caller's id. A reply that
 * failed, was empty or carries a non-empty errno other than "0" becomes "". The listener therefore
 * sees either the raw body or an empty string.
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

public class GetTwoStringTask extends AsyncTask
{
    private DataCallback listener = null;
    private int         callbackId = 0;


    public GetTwoStringTask( DataCallback listener, int id )
    {
        this.listener = listener;
        callbackId = id;

    }

    @Override
    protected Object runInBackground( Object[] params ) throws JSONException
    {
        String json = null;
        String[] data = (String[]) params;
        HttpNet.HttpResult result = ApiClient.getTwoString(data[0], data[1]);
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
            // A null from AppPrefs.parseJsonObject skips the check and keeps the body.
            if (jsonObject != null)
            {
                String errno = jsonObject.optString( "errno" );
                // optString turns both the string "0" and the number 0 into "0", so {"errno":0}
                // keeps the body and {"errno":5} clears it. A body without errno yields "" here,
                // fails the first test and is also kept.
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

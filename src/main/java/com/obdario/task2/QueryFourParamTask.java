/*
 * Sends one required and up to three optional strings to ApiClient.queryFourParam. It reports the
 * body of a 200 reply, or "" otherwise, to the listener as "resultStr" with the caller's id.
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

public class QueryFourParamTask extends AsyncTask {
    private DataCallback listener = null;
    /**
     * No check is made on this id, so 0 or a negative id is still delivered.
     */
    private int         callbackId = 0;


    public QueryFourParamTask( DataCallback listener, int id )
    {
        this.listener = listener;
        callbackId = id;

    }

    @Override
    protected Object runInBackground( Object[] params ) throws JSONException
    {
        String json = null;
        // At least one string is needed: {"u","x"} becomes queryFourParam("u","x","",""), and an
        // empty array throws on data[0].
        String[] data = (String[]) params;
        // missing optional parameters are sent as empty strings
        HttpNet.HttpResult result = ApiClient.queryFourParam(data[0], data.length > 1 ? data[1] : "", data.length > 2 ? data[2] : "", data.length > 3 ? data[3] : "");
        if ( result.success && result.code == 200 )
        {
            json = result.body;
        }

        return StringUtils.isNullString( json ) ? "" : json;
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
    protected void onCancel() {

    }
}

/*
 * Passes params[0] to ApiClient.queryData. It hands the reply body to the listener under
 * "resultStr", with the id given at construction. The body becomes "" when the request failed,
 * returned a non-200 code or was empty.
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

public class QueryDataTask extends AsyncTask {
    private DataCallback listener = null;
    private int callbackId = 0;


    public QueryDataTask( DataCallback listener, int id )
    {
        this.listener = listener;
        callbackId = id;
    }

    @Override
    protected Object runInBackground( Object[] params ) throws JSONException
    {
        String json = null;
        String[] data = (String[]) params;
        HttpNet.HttpResult result = ApiClient.queryData(data[0]);
        if ( result.success && result.code == 200 )
        {
            json = result.body;
        }

        // Returning "" rather than null means the listener never finds null under "resultStr".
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

/*
 * Parses params[0] and params[1] as integers and requests ApiClient.getByTwoInts with them. It
 * passes the reply body, or an empty string on any failure, to the listener as "resultStr" under
 * the fixed callback id 101.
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

public class GetSixParamTask extends AsyncTask {
    private DataCallback listener = null;


    public GetSixParamTask( DataCallback listener )
    {
        this.listener = listener;
    }

    @Override
    protected Object runInBackground( Object[] params ) throws JSONException
    {
        String json = null;
        String[] data = (String[]) params;
        // Both strings must be decimal integers: "7" and "20" work, while "" or "7a" makes
        // Integer.parseInt throw NumberFormatException before any request is made.
        HttpNet.HttpResult result = ApiClient.getByTwoInts(Integer.parseInt(data[0]),Integer.parseInt(data[1]));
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
            listener.onResult( 101, map );
        }
    }

    @Override
    protected void onCancel() {

    }
}

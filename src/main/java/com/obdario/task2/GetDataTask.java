/*
 * Sends the value in params[0] to ApiClient.getData. Anything other than a successful 200 reply
 * with a non-empty body becomes an empty string. The text reaches the listener under the
 * "resultStr" key with the fixed callback id 12.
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

public class GetDataTask extends AsyncTask {
    private DataCallback listener = null;


    public GetDataTask( DataCallback listener )
    {
        this.listener = listener;
    }

    @Override
    protected Object runInBackground( Object[] params ) throws JSONException
    {
        String json = null;
        // params must be a String[] with at least one element: a plain Object[] fails this cast,
        // and an empty array fails on data[0].
        String[] data = (String[]) params;
        HttpNet.HttpResult result = ApiClient.getData(data[0]);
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
            listener.onResult(12, map );
        }
    }

    @Override
    protected void onCancel() {

    }
}

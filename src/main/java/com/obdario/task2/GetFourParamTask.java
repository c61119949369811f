/*
 * Sends one to four strings to ApiClient.getFourParam and pads absent trailing ones with empty
 * strings. It passes the reply body, or an empty string on failure, to the listener under
 * "resultStr", tagged with the constructor's id.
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

public class GetFourParamTask extends AsyncTask {
    private DataCallback listener = null;
    /**
     * A negative id given to the constructor suppresses the callback entirely, because onResult
     * delivers only when the id is above -1.
     */
    private int         callbackId = -1;


    public GetFourParamTask( DataCallback listener, int id )
    {
        this.listener = listener;
        callbackId = id;

    }

    @Override
    protected Object runInBackground( Object[] params ) throws JSONException
    {
        String json = null;
        String[] data = (String[]) params;
        // params and data name the same array, so their lengths agree; with params {"a","b"} the
        // call becomes getFourParam("a","b","","").
        HttpNet.HttpResult result = ApiClient.getFourParam(data[0], params.length > 1 ? data[1] : "", params.length > 2 ? data[2] : "", params.length > 3 ? data[3] : "");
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

        if ( listener != null && callbackId > -1 )
        {
            listener.onResult( callbackId, map );
        }
    }
}

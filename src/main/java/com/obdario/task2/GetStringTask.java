/*
 * Runs ApiClient.getString on the URL in params[0]. Every path out of runInBackground returns a
 * String: the body on a 200 success, and "" otherwise. onResult wraps that string as "resultStr"
 * for the listener, together with the id chosen by the caller.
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

/**
 * Fetches the answer for params[0] (getString's p1) and hands it to the listener under "resultStr", tagged with the
 * callback id given at construction.
 */
public class GetStringTask extends AsyncTask
{
    private DataCallback listener = null;
    /**
     * Any int is accepted, including 0, negatives and duplicates, and no check is made on it.
     * Reuse an id only if the listener can tell the replies apart by other means.
     */
    private int         callbackId = 0;

    public GetStringTask(DataCallback listener, int id)
    {
        this.listener = listener;
        callbackId = id;

    }

    @Override
    protected Object runInBackground( Object[] params ) throws JSONException
    {
        String json = null;
        String url = ((String[]) params)[0];
        HttpNet.HttpResult result = ApiClient.getString(url);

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
            listener.onResult(callbackId, map );
        }
    }

    @Override
    protected void onCancel()
    {

    }
}

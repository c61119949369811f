/*
 * Fetches a medal list with three string parameters and splits the reply in two. The errno, the
 * medal name, image and id, and the gold sum are kept in instance fields during runInBackground.
 * The returned string carries only the "gifts" array. onResult then packs fields and string into
 * one map and routes it by the listener's concrete type. Those fields are the state shared between
 * the two phases, so one instance serves one request.
 */
package com.obdario.task2;

import android.content.Context;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.view.activity.GetMedalListActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MedalListTask extends AsyncTask {
    private DataCallback listener = null;
    private String sumGold = "";
    private String medalName = "";
    private String medalId = "";
    private String medalImage = "";
    /**
     * Starts at -1 and is reset to -1 only once a JSON object has been parsed. After that it holds
     * the server's errno, even if reading "medal" then throws.
     */
    private int errno = -1;


    public MedalListTask( Context context, DataCallback listener )
    {
        this.listener = listener;
    }

    @Override
    protected Object runInBackground( Object[] params ) throws JSONException
    {
        String[] data = (String[]) params;

        HttpNet.HttpResult result = ApiClient.getMedalList(data[0], data[1], data[2]);
        if ( result.success && result.code == 200 )
        {
            String json = result.body;
            if ( !StringUtils.isNullString( json ) ) {
                JSONObject jsonObject = AppPrefs.parseJsonObject(json, false);

                if (jsonObject != null) {
                    errno = -1;
                    if ( jsonObject.has( "errno" )) {
                        try {
                            errno = jsonObject.getInt( "errno" );
                            // medal, name, image and id are read before the errno test, so a
                            // non-zero errno still fills the medal fields. A missing "medal"
                            // object throws, is caught, and yields "".
                            JSONObject medalObject = jsonObject.getJSONObject( "medal" );
                            medalName = medalObject.getString( "name" );
                            medalImage = medalObject.getString( "image" );
                            medalId = medalObject.getString( "id" );
                            if ( errno == 0 ) {
                                sumGold = jsonObject.getString( "sumgold" );
                                return jsonObject.getJSONArray( "gifts" ).toString();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    return "";
                }
            }
        }

        return "";
    }


    @Override
    protected void onResult(Object result)
    {
        String json = (String)result;
        Map<String, Object> map = new HashMap<>(  );
        map.put( "errno", errno );
        map.put( "name", medalName );
		map.put( "image", medalImage );
        map.put( "id", medalId );
        map.put( "sumgold", sumGold );
        map.put( "result", json );

        // A null listener, or one that is neither ContentFragment nor GetMedalListActivity, gets
        // no callback. ContentFragment receives id 880 and GetMedalListActivity receives 12.
        if ( listener != null && listener instanceof ContentFragment )
        {
            listener.onResult( 880, map );
        }
        else if ( listener != null && listener instanceof GetMedalListActivity ){
            listener.onResult( 12, map );
        }
    }

    @Override
    protected void onCancel() {

    }
}

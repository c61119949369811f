/*
 * Loads one of two watch lists, selected by an Integer parameter, and parses it with that selector
 * passed as a string. onPostExecute delivers the list under "list" with a request type chosen by
 * which of three callback classes receives it.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.more.view.WatchActivity;
import com.obdario.more.view.fragment.MyWatchFrament;
import com.obdario.more.view.fragment.WatchMeFrament;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class WatchListTask extends AsyncTask {
    private DataCallback callback = null;
    
    public WatchListTask(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // The first parameter must be an Integer, since copying into Integer[] throws for other
        // types; a null value would fail when unboxed in the comparison below.
        Integer type = (java.util.Arrays.copyOf(params, params.length, Integer[].class))[0];
        List offlineContactUserList = new ArrayList<>();
        HttpNet.HttpResult result = null;
        // 0 selects getWatchList and any other value selects getWatchListMine.
        if(type == 0){
        	result = ApiClient.getWatchList();
        }else{
        	result = ApiClient.getWatchListMine();
        }
        
        if (result.success && (result.code==200) && result.body != null) {
            JsonParser parser = new JsonParser();
            // The parser receives the same selector as text, for example "0" or "1".
            offlineContactUserList = parser.parseWatchList(String.valueOf(type), result.body);
        }
        // A failed request returns the empty list, so callbacks always get a list.
        return offlineContactUserList;
    }

    @Override
    protected void onPostExecute(Object result) {
        List contactUserList = (List)result;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("list", contactUserList);
        if (callback != null) {
            // WatchActivity and WatchMeFrament receive type 0 and MyWatchFrament receives 1,
            // whichever list was loaded. Other callback classes get nothing.
            if(callback instanceof WatchActivity) {
                callback.onResult(0, map);
            } else if (callback instanceof WatchMeFrament) {
				callback.onResult(0, map);
			}else if (callback instanceof MyWatchFrament) {
				callback.onResult(1, map);
			}
        }
    }
}

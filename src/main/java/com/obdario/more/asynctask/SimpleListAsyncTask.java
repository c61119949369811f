/*
 * Fetches a simplified user list for the time string in params[0] and parses it with
 * JsonParser.parseSimpleUserList. The list goes under "list", with the constructor's request code,
 * to any non-null listener. A failed request, non-200 code or null body delivers the empty list
 * created up front.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SimpleListAsyncTask extends AsyncTask {
    private DataCallback listener = null;
    private int requestCode;

    public SimpleListAsyncTask(DataCallback listener, int code){
        this.listener = listener;
        requestCode = code;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] rules = java.util.Arrays.copyOf(params, params.length, String[].class);
        String timestr =  rules[0];
        // Starts as an empty list, so failures still hand the listener a list rather than null.
        ArrayList userList = new ArrayList<>();
        HttpNet.HttpResult result = ApiClient.getSimpleUserList(timestr);
        if (result.success && result.code == 200) {
            if (result.body != null) {
                JsonParser jp = new JsonParser();
                userList = jp.parseSimpleUserList(result.body);
            }
        }
        return userList;
    }

    @Override
    protected void onPostExecute(Object result) {
        ArrayList userList = (ArrayList) result;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("list", userList);
        if(listener!=null) {
            listener.onResult(requestCode,map);
        }
    }
}

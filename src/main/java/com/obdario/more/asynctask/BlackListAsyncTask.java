/*
 * Loads the blocked-user list on a background thread with ApiClient.getBlackList. It delivers the
 * list to a DataCallback as request code 1 under the key "list". params must hold at least two
 * strings, a user id and a count. A failed request, non-200 code or null body delivers the empty
 * list created up front rather than null.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.more.view.BlackListActivity;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BlackListAsyncTask extends AsyncTask {

    private DataCallback listener = null;

    public BlackListAsyncTask(DataCallback listener){
        this.listener = listener;
    }



    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Arrays.copyOf into String[] throws ArrayStoreException if any param is not a String.
        String[] rules = java.util.Arrays.copyOf(params, params.length, String[].class);
        String uid =  rules[0];
        String countstr =  rules[1];
        ArrayList userInfoList = new ArrayList<>();
        HttpNet.HttpResult result = ApiClient.getBlackList(uid, countstr);
        if (result.success && result.code == 200) {
            if (result.body != null) {
                JsonParser jp = new JsonParser();
                userInfoList = jp.parseBlackList(result.body);
            }
        }
        return userInfoList;
    }

    @Override
    protected void onPostExecute(Object result) {
        ArrayList userInfoList = (ArrayList) result;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("list", userInfoList);
        // The result reaches only a BlackListActivity. Any other non-null DataCallback is silently
        // skipped.
        if(listener!=null && listener instanceof BlackListActivity) {
            listener.onResult(1,map);
        }
    }
}

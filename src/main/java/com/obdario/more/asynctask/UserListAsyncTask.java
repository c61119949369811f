/*
 * Fetches a user list from ApiClient.getUserList for a time string and a count. It parses the
 * entries with JsonParser.parseUserBaseInfoList and reads the response's "time" value through
 * AppHelper.parseJson. Both go to any non-null listener under "list" and "backtime" with the
 * constructor's request code. backTime passes between the background and main threads through a
 * field.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UserListAsyncTask extends AsyncTask {
    private DataCallback listener = null;
    private int requestCode;
    /**
     * Holds the response's "time" value for onPostExecute. It stays "" when the request fails or
     * the body is null.
     */
    private String backTime = "";

    public UserListAsyncTask(DataCallback listener,int code){
        this.listener = listener;
        requestCode = code;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Needs at least two string arguments, a time string then a count. Fewer throws
        // ArrayIndexOutOfBoundsException.
        String[] rules = java.util.Arrays.copyOf(params, params.length, String[].class);
        String timestr =  rules[0];
        String countstr =  rules[1];
        ArrayList<UserBaseInfo> userInfoList = new ArrayList<>();
        // The first argument to getUserList is always an empty string.
        HttpNet.HttpResult result = ApiClient.getUserList("",timestr, countstr);
        if (result.success && result.code == 200) {
            if (result.body != null) {
                backTime = AppHelper.parseJson(result.body, true).optString("time");
                JsonParser jp = new JsonParser();
                userInfoList = jp.parseUserBaseInfoList(result.body);
            }
        }
        return userInfoList;
    }

    @Override
    protected void onPostExecute(Object result) {
        ArrayList userInfoList = (ArrayList) result;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("list", userInfoList);
        map.put("backtime",backTime );
        if(listener!=null) {
            listener.onResult(requestCode,map);
        }
    }
}

/*
 * Queries follow state for two string parameters, caches it, and reports the raw response.
 * doInBackground keeps the body only for a successful 200 response. When that body parses with
 * errno 0, the isfollowed integer is stored as a string through FollowUtils.addFollowing under
 * params[0]. The body is returned unchanged whether or not parsing worked, and onPostExecute
 * passes it with the constructor's extra to the callback under code 103.
 */
package com.obdario.task2;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.FollowUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.builder.util.CommonUtils;

public class FollowStatusTask extends AsyncTask<String, Void, Object> {
    private DataCallback callback = null;
    /**
     * Passed back as the "Object" entry of the result map; null when the one-argument constructor
     * is used.
     */
    private String extra = null;

    public FollowStatusTask(DataCallback callback) {
        this.callback = callback;

    }

    @Override
    protected Object doInBackground(String... param) throws JSONException {
        HttpNet.HttpResult httpResult = ApiClient.getFollowState(param[0], param[1]);
        String imsg = null;
        if (httpResult.success && httpResult.code == 200) {
            imsg = httpResult.body;
        }
        if(StringUtils.isNullString(imsg)){
            // An empty string keeps the later cast and the callback map non-null.
            imsg = "";
        } else {
            //	Json的解析类对象
            JSONObject jsonObject = null;
            try {
                //	将JSON的字符串转换成JSON对象
                jsonObject = new JSONObject(imsg);
                if (jsonObject.has("errno")){
                    int errno = jsonObject.getInt("errno");
                    // A body with errno but no isfollowed throws here, and the catch below
                    // swallows it, so nothing is cached but the body is still returned.
                    int isFollowed = jsonObject.getInt("isfollowed");
                    if(errno == 0){
                        FollowUtils.addFollowing(param[0], String.valueOf(isFollowed));
                    }
                }
            } catch (JSONException e) {
            }
        }
        return imsg;
    }

    public FollowStatusTask(DataCallback callback, String extra) {
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    protected void onPostExecute(Object result) {
        Map<String, Object> params = CommonUtils.hashOf("resultStr", (String)result);
        params.put("Object",extra);
        if (callback != null) {
            callback.onResult(103, params);
        }
    }

}

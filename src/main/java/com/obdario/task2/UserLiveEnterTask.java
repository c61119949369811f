/*
 * Sends a live room entry request and reports the body to the callback as resultStr under code
 * 101. doInBackground reads four required params and an optional fifth, logs them, and adds the
 * source given at construction. Failed, non-200 or blank responses become an empty string.
 */
package com.obdario.task2;

import android.content.Context;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.Map;

import org.json.JSONException;

import app.text.builder.util.CommonUtils;

public class UserLiveEnterTask extends AsyncTask<String, Void, Object> {
    private DataCallback callback = null;
    /**
     * Null when the two-argument constructor is used; otherwise passed as-is as the last request
     * argument.
     */
    private String source;

    @Override
    protected void onPreExecute() {
    }

    /**
     * The context is not kept; only the callback is stored.
     */
    public UserLiveEnterTask(Context context, DataCallback callback) {
        this.callback = callback;
    }

    public UserLiveEnterTask(DataCallback callback, Context context, String source) {
        this.callback = callback;
        this.source = source;
    }

    @Override
    protected Object doInBackground(String... params) throws JSONException {
        String userId = params[0];
        String userName = params[1];
        String roomloveName = params[2];
        String roomType = params[3];
        // The fifth param is optional: with only four values, entryMethod is "", so four values
        // are enough.
        String entryMethod = params.length > 4 ? params[4] : "";
        StringBuilder format = CommonUtils.newBuilderQuad("userid==", userId, " roomname==", userName, " touid==");
        CommonUtils.appendQuad(format, roomloveName, " live_type==", roomType, " comefrom==");
        CommonUtils.logIntAppended(format, entryMethod, 5, "Jordan");
        HttpNet.HttpResult httpResult = ApiClient.enterLiveRoom(userId, userName, roomloveName, roomType, entryMethod, this.source);
        // The body counts only for a successful 200 response; otherwise it is null, which the next
        // line maps to an empty string.
        String imsg2 = (httpResult.success && httpResult.code == 200) ? httpResult.body : null;
        return com.obdario.common.util.StringUtils.isNullString(imsg2) ? "" : imsg2;
    }

    @Override
    protected void onPostExecute(Object result) {
        Map<String, Object> parames = CommonUtils.hashOf("resultStr", (String) result);
        if (callback != null) {
            callback.onResult(101, parames);
        }
    }

}
